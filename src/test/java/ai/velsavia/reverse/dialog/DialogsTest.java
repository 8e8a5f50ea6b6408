/*
 * Drives the app's bottom dialogs on a themed Robolectric activity and records every callback
 * value in answers, so each test checks both values and order. The common dialog answers false for
 * its left button and true for its right. When cancelled it answers false if the left button shows
 * and true if it is hidden. The date pickers take and report months counted from 1, while the
 * platform DatePicker holds them from 0, and a cancelled calendar picker reports zeros. The
 * download progress bar runs to 10000.
 */
package ai.velsavia.reverse.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dialogs' rules: which button answers what, 1-based months, the download progress scale. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test and collects answers from all dialogs opened in it.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied before any dialog is built, so their layouts resolve the app's
        // styles.
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Shows a dialog with the given left text and confirm on the right; passing HIDE_BUTTON as the
     * left text hides that button.
     */
    private CommonBottomDialog common(int left) {
        CommonBottomDialog dialog = new CommonBottomDialog(activity);
        dialog.setTitle(R.string.register_popup);
        dialog.setLeftText(left);
        dialog.setRightText(R.string.btn_confirm);
        dialog.addOnClickListener(answers::add);
        dialog.show();
        return dialog;
    }

    private void cancel(Dialog dialog) {
        dialog.cancel();
        // Dialog cancel callbacks are delivered through the main looper, so it is idled before
        // answers is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commonDialogLeftIsFalseRightIsTrue() {
        CommonBottomDialog dialog = common(R.string.btn_cancel);
        dialog.findViewById(R.id.left_textview).performClick();
        // A button click also dismisses the dialog.
        assertFalse(dialog.isShowing());
        common(R.string.btn_cancel).findViewById(R.id.right_textview).performClick();
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void commonDialogCancelAnswersFalseOnlyWithALeftButton() {
        CommonBottomDialog oneButton = common(CommonBottomDialog.HIDE_BUTTON);
        assertEquals(View.GONE, oneButton.findViewById(R.id.left_textview).getVisibility());
        assertEquals(View.VISIBLE, oneButton.findViewById(R.id.right_textview).getVisibility());
        cancel(oneButton);
        cancel(common(R.string.btn_cancel));
        // The one-button dialog's cancel gives true, then the two-button dialog's cancel gives
        // false.
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void datePickersTakeAndGiveOneBasedMonths() {
        DateSpinnerPickerBottomDialog spinner = new DateSpinnerPickerBottomDialog(activity);
        spinner.addOnClickListener((y, m, d) -> answers.add(new int[] {y, m, d}));
        spinner.setUpdateDate(2001, 3, 15);
        // Month 3 passed in is held as DatePicker month 2; for the calendar picker below, 12
        // becomes 11.
        assertEquals(2, ((DatePicker) spinner.findViewById(R.id.date_picker)).getMonth());
        spinner.show();
        spinner.findViewById(R.id.done_textview).performClick();

        DateCalendarPickerBottomDialog calendar = new DateCalendarPickerBottomDialog(activity);
        calendar.addOnClickListener((y, m, d) -> answers.add(new int[] {y, m, d}));
        calendar.setUpdateDate(1999, 12, 31);
        assertEquals(11, ((DatePicker) calendar.findViewById(R.id.date_picker)).getMonth());
        calendar.show();
        // The right button confirms {1999, 12, 31}; the dialog is then shown again and cancelled,
        // which adds the third answer, all zeros.
        calendar.findViewById(R.id.right_textview).performClick();
        calendar.show();
        cancel(calendar);

        assertArrayEquals(new int[] {2001, 3, 15}, (int[]) answers.get(0));
        assertArrayEquals(new int[] {1999, 12, 31}, (int[]) answers.get(1));
        assertArrayEquals(new int[] {0, 0, 0}, (int[]) answers.get(2));
    }

    @Test
    public void downloadProgressRunsToTenThousand() {
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        ProgressBar bar = dialog.findViewById(R.id.download_progressbar);
        assertEquals(10000, bar.getMax());
        // 5025 out of 10000 is 50.25 percent, and setting progress leaves the dialog open.
        dialog.setProgressBar(5025);
        assertEquals(5025, bar.getProgress());
        assertTrue(dialog.isShowing());
    }
}
