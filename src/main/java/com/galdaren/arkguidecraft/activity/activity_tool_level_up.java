/*
 * Converts between an experience amount and item counts for two fixed item types and one custom
 * item. Tapping one of four source buttons stores a mode code in last_selected and highlights that
 * button. Pressing calculate reads the field for that mode and fills the others. Experience is
 * divided by each per-item value to get counts. An item count is multiplied back into experience,
 * and the unrelated item fields are cleared.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class activity_tool_level_up extends Activity {

    private EditText et_exp,et_cloth_hat,et_narcotic,et_cus_exp,et_cus_num;
    private TextView btn_cal;
    private TextView btn_exp,btn_hat,btn_nar,btn_custom;
    private TextView tv_exp;


    /**
     * Experience per cloth-hat item. It is the divisor in mode 1 and the multiplier in mode 2.
     */
    private static double exp_cloth_hat = 0.6;
    /**
     * Experience per narcotic item. For example, 7 experience gives 7 / 2 = 3.5, which is
     * truncated to 3 narcotics, and 3 narcotics give back 6.
     */
    private static double exp_narcotic = 2;
    private double exp_custom = 0;
    /**
     * Mode code that picks the input source: 1 is experience, 2 is cloth hat, 3 is narcotic, and 4
     * is the custom item.
     */
    private int last_selected;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is unspecified only when isScreenLocked returns true. Any exception from
        // this check is swallowed, so the layout still loads.
        try {
            ShaPref shaPref = new ShaPref();
            if (shaPref.isScreenLocked(getApplicationContext()))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_tool_level_up);

        // Starts in experience mode, matching the first button.
        last_selected = 1;

        et_exp = (EditText)findViewById(R.id.item_experience_et);
        et_cloth_hat = (EditText)findViewById(R.id.item_cloth_hat_et);
        et_narcotic = (EditText)findViewById(R.id.item_narcotic_et);
        btn_cal = (TextView) findViewById(R.id.tool_level_up_calculate);

        btn_exp = (TextView)findViewById(R.id.item_experience_btn);
        btn_hat = (TextView)findViewById(R.id.item_cloth_hat_btn);
        btn_nar = (TextView)findViewById(R.id.item_narcotic_btn);
        tv_exp = (TextView)findViewById(R.id.item_experience_tv);

        btn_custom = (TextView)findViewById(R.id.item_other_btn);
        et_cus_exp = (EditText)findViewById(R.id.item_other_exp_et);
        et_cus_num = (EditText)findViewById(R.id.item_other_et);

        btn_exp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                last_selected = 1;
                setColorSelected(btn_exp);
            }
        });

        btn_hat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                last_selected = 2;
                setColorSelected(btn_hat);
            }
        });

        btn_nar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                last_selected = 3;
                setColorSelected(btn_nar);
            }
        });

        btn_custom.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                last_selected = 4;
                setColorSelected(btn_custom);
            }
        });

        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getExperienceResult();
            }
        });

    }

    private void getExperienceResult() {

        try {

            // Results are cast to int, so fractional counts are dropped rather than rounded.
            if (last_selected == 1) {
                // derive item counts from the entered experience
                double exp = Double.parseDouble(String.valueOf(et_exp.getText().toString()));
                double item_val = exp / exp_cloth_hat;
                et_cloth_hat.setText(String.valueOf((int) item_val));
                item_val = exp/ exp_narcotic;
                et_narcotic.setText(String.valueOf((int) item_val));
                // The custom count is only derived when a per-item value was typed. Otherwise the
                // custom fields keep whatever they held.
                if (!et_cus_exp.getText().toString().equalsIgnoreCase("")) {
                    item_val = exp / Double.parseDouble(et_cus_exp.getText().toString());
                    et_cus_num.setText(String.valueOf((int) item_val));
                }
            } else if (last_selected == 2) {
                // derive experience from the item count and clear the other items
                double exp = Double.parseDouble(String.valueOf(et_cloth_hat.getText().toString())) * exp_cloth_hat;
                // Casting the product to int truncates any fraction.
                et_exp.setText(String.valueOf((int) exp));
                et_narcotic.setText("");
                et_cus_exp.setText("");
                et_cus_num.setText("");
            } else if (last_selected == 3) {
                double exp = Double.parseDouble(String.valueOf(et_narcotic.getText().toString())) * exp_narcotic;
                et_exp.setText(String.valueOf((int) exp));
                et_cloth_hat.setText("");
                et_cus_exp.setText("");
                et_cus_num.setText("");
            } else if (last_selected == 4) {
                // Needs both the per-item value and the count. The custom fields are kept because
                // they are the inputs, and only the fixed-item fields are cleared.
                double exp = Double.parseDouble(String.valueOf(et_cus_exp.getText().toString())) * Double.parseDouble(String.valueOf(et_cus_num.getText().toString()));
                et_exp.setText(String.valueOf((int) exp));
                et_cloth_hat.setText("");
                et_narcotic.setText("");
            }


            // Switches the experience label depending on whether experience is the input (mode 1)
            // or a derived result.
            if (last_selected != 1)
                tv_exp.setText(getResources().getString(R.string.tool_level_up_item_experience_receive));
            else
                tv_exp.setText(getResources().getString(R.string.tool_level_up_item_experience));

        } catch (Exception e) {
            // Empty or non-numeric input reaches this handler through parseDouble. In mode 1, a
            // bad custom value fails after the hat and narcotic fields are already filled. In
            // every mode, the label update is skipped.
            e.printStackTrace();
            Toast.makeText(this, "Add one number to calculate", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Resets all four buttons before marking the chosen one. Because v is one of them, reversing
     * the order would wipe out the highlight.
     */
    private void setColorSelected(TextView v) {
        btn_exp.setBackground(getResources().getDrawable(R.drawable.shape_blue_trans));
        btn_hat.setBackground(getResources().getDrawable(R.drawable.shape_blue_trans));
        btn_nar.setBackground(getResources().getDrawable(R.drawable.shape_blue_trans));
        btn_custom.setBackground(getResources().getDrawable(R.drawable.shape_blue_trans));
        v.setBackground(getResources().getDrawable(R.drawable.shape_yellow_trans));
    }
}
