/*
 * Starts stubs/webapi.py with python3 as a child process for one test, on the port and key that
 * NativeUtils hands the app. Closing it ends that process. Its static helpers register a user
 * through the real registration screen and poll the main looper until a condition holds, since
 * Volley answers arrive there from background threads.
 */
package play.team.khelaghor.ffunity.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs stubs/webapi.py on the address and key that NativeUtils gives the app, for one test. */
final class WebApiStandIn implements AutoCloseable {

    private final Process process;

    WebApiStandIn(String... settings) throws IOException {
        // URI.getPort gives -1 when webapi.url has no explicit port. The key is the same one the
        // app sends in its API-Key header.
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/webapi.py",
                "--port", String.valueOf(URI.create(System.getProperty("webapi.url")).getPort()),
                "--key", System.getProperty("webapi.key")));
        // Each test's settings are appended as they are, for example "--received", "TXN100=100".
        command.addAll(Arrays.asList(settings));
        // The script's error output goes to the test output.
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The constructor returns only after the script writes its first line of output or closes
        // it.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    }

    @Override
    public void close() throws InterruptedException {
        // Waiting after destroy lets the port be freed before the next test starts its own
        // process.
        process.destroy();
        process.waitFor();
    }

    /** Lets the main looper run the answers that come back from the network until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of about 10 ms each, so a condition gets roughly 4 seconds plus the
        // time spent idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A condition still false after the last round fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /** Registers a user through the registration screen, as the app does, so that MyAppPrefs holds it. */
    static RegistrationActivity register(String username, int countryPosition) throws InterruptedException {
        // Each username gets its own ANDROID_ID, for example device-rahim, which is set before the
        // screen is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + username);
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        screen.emailInput.setText(username + "@example.com");
        screen.usernameInput.setText(username);
        screen.passwordInput.setText("secret");
        screen.mobileInput.setText("01711000000");
        screen.countrySpinner.setSelection(countryPosition);
        // Idling lets the spinner's posted selection work run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.registerButton.performClick();
        return screen;
    }
}
