/*
 * Binds NoticeModel items to rows with a title, a start date and a new badge. The hosting
 * BaseActivity keeps the read state under a key made of the title plus the start date. The adapter
 * reads that state on each bind and writes it on tap. The Context passed in must be a
 * BaseActivity, since both calls cast it.
 */
package ai.velsavia.reverse.home.setting.notice.adapter;

import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.NoticeModel;
import ai.velsavia.reverse.databinding.NoticeItemLayoutBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<NoticeModel> itemArray;
	private ItemClickListener itemClickListener;
	private Context context;
	
	public NoticeAdapter(Context context, List<NoticeModel> itemArray, ItemClickListener listener) {
		this.context = context;
		this.itemArray = itemArray;
		this.itemClickListener = listener;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		NoticeItemLayoutBinding binding = NoticeItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
		return new NoticeItemViewHolder(binding);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		NoticeItemViewHolder noticeHolder = (NoticeItemViewHolder) holder;
		NoticeItemLayoutBinding viewBinding = noticeHolder.viewBinding;
		
		NoticeModel data = itemArray.get(position);
		
		// The key joins the title with the start date's string form, so two notices with the same
		// title but different start dates are tracked separately.
		if (((BaseActivity) context).isMarkReadNotice(data.getTitle() + data.getStartDate())) {
			viewBinding.newIconView.setVisibility(View.INVISIBLE);
		} else {
			viewBinding.newIconView.setVisibility(View.VISIBLE);
		}
		
		viewBinding.titleTextview.setText(data.getTitle());
		viewBinding.dateTextview.setText(data.getDateString("yyyy.MM.dd", data.getStartDate()));
		
		// The listener is replaced on every bind because holders are recycled, so it always
		// captures this row's notice.
		viewBinding.mainLayout.setOnClickListener(view -> {
			((BaseActivity) context).markReadNotice(data.getTitle() + data.getStartDate());
			// The notice is marked read before the redraw, so the tapped row loses its badge
			// before the listener opens the link.
			this.notifyDataSetChanged();
			
			if (itemClickListener != null) {
				itemClickListener.onClickItem(data);
			}
		});
		
		// Only the last row shows its divider; INVISIBLE keeps the space on the other rows.
		if (position == getItemCount() - 1) {
			viewBinding.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			viewBinding.bottomDivider.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public int getItemCount() {
		return itemArray.size();
	}
	
	//ViewHolder
	private class NoticeItemViewHolder extends RecyclerView.ViewHolder {
		public final NoticeItemLayoutBinding viewBinding;
		
		public NoticeItemViewHolder(NoticeItemLayoutBinding viewBinding) {
			super(viewBinding.getRoot());
			this.viewBinding = viewBinding;
		}
	}
	
	/**
	 * Implemented by the hosting screen and called after the tapped notice is marked read.
	 */
	public interface ItemClickListener {
		void onClickItem(NoticeModel model);
	}
}
