/*
 * Lets the user keep an email address under the key "eh" in the "STEP_P" preferences, the same
 * file IntroActivity reads. onCreate fills the field with any stored value and shows either the
 * save button or the cancel button, never both. Button clicks go to EverHealthClickListener, and
 * back presses go to BackPressHandler.
 */
package galtetia.smartstepcounter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.BackPressHandler;
import app.ui.EverHealthClickListener;

import util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

public class EverHealthActivity extends AppCompatActivity {
    public SharedPreferences prefs;

    public Button saveButton;
    public Button cancelButton;
    public EditText emailField;

    public static final int defaultValue = 0;

    public void onBtnExitClicked(View v) {
        // The caller gets a success result even when the user just exits.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everhealth);

        prefs = getSharedPreferences("STEP_P", MODE_PRIVATE);

        emailField = findViewById(R.id.edit_everhealth_email);

        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 1));

        // A stored value prefills the field and shows only cancel; an empty or missing one shows
        // only save.
        String everhealth = prefs.getString("eh", "");
        if (!StringUtils.isEmpty(everhealth)) {
            emailField.setText(everhealth);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }

        // One listener class serves all three buttons, which are told apart by the int passed with
        // each one.
        cancelButton.setOnClickListener(new EverHealthClickListener(this, 0));
        saveButton.setOnClickListener(new EverHealthClickListener(this, 1));
        findViewById(R.id.btn_go_to_site).setOnClickListener(new EverHealthClickListener(this, 2));
    }
}
