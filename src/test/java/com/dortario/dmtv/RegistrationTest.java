/*
 * Checks the registration screens against set backend replies. The form posts the typed fields and
 * moves to key entry; a refused key shows a toast and goes nowhere; resend posts the edited
 * address; cancel finishes the screen; and the confirmation shows the license and restarts at
 * SplashScreen.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends ScreenTest {

	@Test
	public void registrationFormSendsNameAndEmail() throws Exception {
		server.answer("registration.php", "[]");
		RegistrationForm form = Robolectric.buildActivity(RegistrationForm.class).setup().get();
		((EditText) form.findViewById(R.id.name)).setText("Ann Lee");
		((EditText) form.findViewById(R.id.email)).setText("ann@mail.example");
		form.findViewById(R.id.registerbtn).performClick();

		// The form moves on and finishes even though registration.php returned only an empty
		// array.
		assertTrue(opens(nextStarted(form), LicenseKeyRegistration.class));
		assertEquals("Ann Lee", server.posted("registration.php").get("user_name"));
		assertEquals("ann@mail.example", server.posted("registration.php").get("email"));
		// android_id is not typed into the form. It comes from DeviceInfo as set up for the test.
		assertEquals("a1b2c3", server.posted("registration.php").get("android_id"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void refusedKeyIsInvalid() throws Exception {
		DeviceInfo.CUSTOMER_ID = "N/A";
		DeviceInfo.EMAIL_ID = "ann@mail.example";
		// A reply with count "0" is treated as a refused key.
		server.answer("checkLicense.php", "[{\"count\":\"0\",\"license_key\":\"\",\"license_ex_date\":\"\",\"days\":\"\"}]");
		LicenseKeyRegistration screen = Robolectric.buildActivity(LicenseKeyRegistration.class).setup().get();

		// userinfo is built from DeviceInfo.CUSTOMER_ID and EMAIL_ID when the screen is created,
		// so both must be set before it is built.
		assertEquals("User Id : N/A , Mail Id :ann@mail.example", ((TextView) screen.findViewById(R.id.userinfo)).getText().toString());
		((EditText) screen.findViewById(R.id.licensekey)).setText("WRONG-KEY");
		screen.findViewById(R.id.registerbtn).performClick();

		waitFor(() -> "Invalid License Key".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("WRONG-KEY", server.posted("checkLicense.php").get("license_key"));
		// A refused key shows a toast but starts no other screen.
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);
	}

	@Test
	public void resendAndCancel() throws Exception {
		LicenseKeyRegistration screen = Robolectric.buildActivity(LicenseKeyRegistration.class).setup().get();
		screen.findViewById(R.id.resendbtn).performClick();
		assertTrue(opens(shadowOf(screen).getNextStartedActivity(), ResendLicenseKey.class));

		screen.findViewById(R.id.cancelbtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resendSendsTheEditedEmail() throws Exception {
		server.answer("resendlicense.php", "[]");
		DeviceInfo.EMAIL_ID = "ann@mail.example";
		// The e-mail field is filled from DeviceInfo.EMAIL_ID. The test then edits it, and the
		// edited value is the one posted and shown in the toast.
		ResendLicenseKey screen = Robolectric.buildActivity(ResendLicenseKey.class).setup().get();
		EditText email = (EditText) screen.findViewById(R.id.email);

		assertEquals("ann@mail.example", email.getText().toString());
		email.setText("ann.lee@mail.example");
		screen.findViewById(R.id.messageclosebtn).performClick();

		waitFor(() -> "License Key Sent to ann.lee@mail.example".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("ann.lee@mail.example", server.posted("resendlicense.php").get("email"));
	}

	@Test
	public void confirmationShowsTheLicenseAndStartsAgain() {
		licensedState();
		RegistrationConfirmation screen = Robolectric.buildActivity(RegistrationConfirmation.class).setup().get();
		String shown = ((TextView) screen.findViewById(R.id.licenseinfo)).getText().toString();

		// The text comes only from DeviceInfo, so these values are the ones licensedState leaves
		// there.
		assertTrue(shown.contains("KEY-1234") && shown.contains("2027-01-31") && shown.contains("47"));
		screen.findViewById(R.id.okbtn).performClick();
		assertTrue(opens(shadowOf(screen).getNextStartedActivity(), SplashScreen.class));
		assertTrue(screen.isFinishing());
	}
}
