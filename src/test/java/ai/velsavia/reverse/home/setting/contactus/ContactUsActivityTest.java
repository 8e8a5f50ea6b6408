/*
 * Tests the contact-us screen, which fills the email field from the signed-up account and sends
 * the question to the server. The send button enables only when both fields have text. The email
 * format is checked only on send, and blank-looking content also passes the button check, so both
 * have to be caught after the click.
 */
package ai.velsavia.reverse.home.setting.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us sends a question to the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    private ContactUsActivity a;
    private EditText email, content;
    private View send;
    /**
     * A nanoTime suffix makes each test's address new, so signUp in setUp always creates a fresh
     * account.
     */
    private final String address = "contact" + System.nanoTime() + "@example.com";

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.signUp(address);
        a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        email = a.findViewById(R.id.email_edittext);
        content = a.findViewById(R.id.content_edittext);
        send = a.findViewById(R.id.send_textview);
    }

    @Test
    public void questionReachesTheServerAndTheScreenCloses() {
        assertEquals(address, email.getText().toString());
        assertFalse(send.isEnabled());
        content.setText("When is the next package?");
        assertTrue(send.isEnabled());
        send.performClick();
        // The screen finishes only after the server accepts the question, so waiting for
        // isFinishing waits for the reply.
        AppHost.idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.nav_contact_us_finish_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendNeedsBothFieldsAValidEmailAndAnAnswer() {
        content.setText("Hello");
        // Clearing the email keeps send disabled even with content set, while any text at all,
        // even a malformed address, enables it again.
        a.findViewById(R.id.clear_email).performClick();
        assertFalse(send.isEnabled());
        email.setText("not-an-email");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(a.getString(R.string.error_login_failure_email_1), ShadowToast.getTextOfLatestToast());

        email.setText(address);
        // Whitespace-only content passes the button check, but the send ends in the generic error
        // toast and the screen stays open.
        content.setText("   ");
        send.performClick();
        AppHost.idleUntil(() -> a.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
