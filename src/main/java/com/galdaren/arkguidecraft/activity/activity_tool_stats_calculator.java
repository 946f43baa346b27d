/*
 * Screen for planning how level-up points are spread over ten character stats, with the level and
 * each stat kept as an int field. onCreate binds the views and wires tap and long-press handlers
 * on each stat image. Then loadSavedInfo reads the last values from the default SharedPreferences
 * and calls addStat. Each handler that changes a value ends by calling addStat, which renders all
 * values, writes each one back to preferences as a string, and shows or hides the stat images
 * depending on whether the level cap of 95 has been reached. A tap spends one level on a stat, a
 * long press refunds one, and the reset label either re-shows hidden images or restores every base
 * value.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

/**
 * All state lives in instance fields and nothing is restored from savedInstanceState, so after
 * recreation the values come back only through the preferences written by addStat.
 */
public class activity_tool_stats_calculator extends Activity {

    /**
     * btn_reset is a TextView used as the reset button; tv_lvl shows the user name together with
     * the level.
     */
    private TextView  tv_lvl,
                      tv_01_health,
                      tv_02_stamina,
                      tv_03_oxygen,
                      tv_04_food,
                      tv_05_water,
                      tv_06_weight,
                      tv_07_melee,
                      tv_08_movement,
                      tv_09_fortitud,
                      tv_10_crafting,
                      btn_reset;

    /**
     * These images act as the add buttons: a tap spends a level point on that stat and a long
     * press takes one back. Each also runs the frame animation set in animationStart.
     */
    private ImageView iv_01_health,
                      iv_02_stamina,
                      iv_03_oxygen,
                      iv_04_food,
                      iv_05_water,
                      iv_06_weight,
                      iv_07_melee,
                      iv_08_movement,
                      iv_09_fortitud,
                      iv_10_crafting;

    //STATS
    private int  int_lvl,
                 int_health,
                 int_stamina,
                 int_oxygen,
                 int_food,
                 int_water,
                 int_weight,
                 int_melee,
                 int_movement,
                 int_fortitude,
                 int_crafting;

    /**
     * userName is filled from the username preference in loadSavedInfo and used in the level label
     * text.
     */
    private String userName,
                   lvl,
                   health,
                   stamina,
                   oxygen,
                   food,
                   water,
                   weight,
                   melee,
                   movement,
                   fortitude,
                   crafting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is left unspecified only when isScreenLocked returns true; any exception
        // from that check is ignored so the layout is still set.
        try {
            if(new ShaPref().isScreenLocked(getApplicationContext())){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {}
        setContentView(R.layout.activity_tool_stats_calculator);

        // Base values are level 1, fortitude 0 and every other stat 100. They match the defaults
        // in loadSavedInfo and resetDefault and are replaced right away by whatever loadSavedInfo
        // reads, so keep the three places in step when changing a base.
        int_lvl = 1;
        int_health = 100;
        int_stamina = 100;
        int_oxygen = 100;
        int_food = 100;
        int_water = 100;
        int_weight = 100;
        int_melee = 100;
        int_movement = 100;
        int_fortitude = 0;
        int_crafting = 100;

        //LABEL
        tv_lvl = findViewById(R.id.stats_calculator_lvl);

        //IMAGEVIEW
        iv_01_health = findViewById(R.id.iv_stats_health);
        iv_02_stamina = findViewById(R.id.iv_stats_stamina);
        iv_03_oxygen = findViewById(R.id.iv_stats_oxygen);
        iv_04_food = findViewById(R.id.iv_stats_food);
        iv_05_water = findViewById(R.id.iv_stats_water);
        iv_06_weight = findViewById(R.id.iv_stats_weight);
        iv_07_melee = findViewById(R.id.iv_stats_melee);
        iv_08_movement = findViewById(R.id.iv_stats_movement);
        iv_09_fortitud = findViewById(R.id.iv_stats_fortitude);
        iv_10_crafting = findViewById(R.id.iv_stats_crafting);

        //TEXTVIEW
        tv_01_health = findViewById(R.id.tv_stats_health);
        tv_02_stamina = findViewById(R.id.tv_stats_stamina);
        tv_03_oxygen = findViewById(R.id.tv_stats_oxygen);
        tv_04_food = findViewById(R.id.tv_stats_food);
        tv_05_water = findViewById(R.id.tv_stats_water);
        tv_06_weight = findViewById(R.id.tv_stats_weight);
        tv_07_melee = findViewById(R.id.tv_stats_melee_damage);
        tv_08_movement = findViewById(R.id.tv_stats_movement_speed);
        tv_09_fortitud = findViewById(R.id.tv_stats_fortitude);
        tv_10_crafting = findViewById(R.id.tv_stats_crafting_speed);
        btn_reset = findViewById(R.id.tv_stats_reset);

        // The reset label does not always reset; see resetDefault for its two-press behaviour when
        // the images are hidden.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDefault();
            }
        });

        // Listeners are attached after the image views are found, and loadSavedInfo runs last
        // because addStat writes into every view and changes the images' visibility.
        setOnclickListenerView();
        loadSavedInfo();
    }

    private String getUserName(){
        // Reads from the app's default SharedPreferences; when no username key is stored, a fixed
        // default name is returned.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity_tool_stats_calculator.this);
        return pref.getString("username", "Joe");
    }

    private String getSavedValue(final String key, final String defaultvalue){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity_tool_stats_calculator.this);
        // All stats are stored as strings and the caller parses them with Integer.parseInt;
        // addStat writes them with String.valueOf on ints, so what it saves parses back to the
        // same numbers.
        return pref.getString(key, defaultvalue);
    }

    private void saveStats(final String key, final String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity_tool_stats_calculator.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously and is called once per key, so one addStat call performs
        // eleven separate writes on the UI thread.
        editor.commit();
    }

    private void loadSavedInfo(){
        userName = getUserName(); //Nome do usuário

        // Missing keys fall back to the same base values set in onCreate, so a first launch shows
        // level 1 with base stats.
        int_lvl = Integer.parseInt(getSavedValue("stat_lvl","1")); //Level
        int_health = Integer.parseInt(getSavedValue("stat_health","100")); //Vida
        int_stamina = Integer.parseInt(getSavedValue("stat_stamina","100")); //Stamina
        int_oxygen = Integer.parseInt(getSavedValue("stat_oxygen","100")); //Oxigel
        int_food = Integer.parseInt(getSavedValue("stat_food","100")); //Comida
        int_water = Integer.parseInt(getSavedValue("stat_water","100")); //Agua
        int_weight = Integer.parseInt(getSavedValue("stat_weight","100")); //Peso
        int_melee = Integer.parseInt(getSavedValue("stat_melee","100")); //Dano melee
        int_movement = Integer.parseInt(getSavedValue("stat_movement","100")); //Velocidade movimento
        int_fortitude = Integer.parseInt(getSavedValue("stat_fortitude","0")); //Fortide
        int_crafting = Integer.parseInt(getSavedValue("stat_crafting","100")); //Velocidade crafting

        // Each stat image gets its animated background here, before addStat may hide the images at
        // level 95.
        animationStart(iv_01_health);
        animationStart(iv_02_stamina);
        animationStart(iv_03_oxygen);
        animationStart(iv_04_food);
        animationStart(iv_05_water);
        animationStart(iv_06_weight);
        animationStart(iv_07_melee);
        animationStart(iv_08_movement);
        animationStart(iv_09_fortitud);
        animationStart(iv_10_crafting);

        // addStat both renders and saves, so loading also writes the same values straight back to
        // preferences.
        addStat();
    }

    private void setIntSavedInfo(final int position, final String savedValue){
        int valorSaved = Integer.parseInt(savedValue);
    }

    private void addStat(){
        try{
            // Melee, movement and crafting are shown with a percent sign, the other stats as plain
            // numbers. Example: five movement points give 100 + 5 * 2 = 110 %.
            tv_lvl.setText(userName + " - Lvl "+String.valueOf(int_lvl));
            tv_01_health.setText(String.valueOf(int_health));
            tv_02_stamina.setText(String.valueOf(int_stamina));
            tv_03_oxygen.setText(String.valueOf(int_oxygen));
            tv_04_food.setText(String.valueOf(int_food));
            tv_05_water.setText(String.valueOf(int_water));
            tv_06_weight.setText(String.valueOf(int_weight));
            tv_07_melee.setText(String.valueOf(int_melee)+" %");
            tv_08_movement.setText(String.valueOf(int_movement)+" %");
            tv_09_fortitud.setText(String.valueOf(int_fortitude));
            tv_10_crafting.setText(String.valueOf(int_crafting)+" %");

            // Saving happens on every render, so preferences mirror the last displayed values;
            // these keys must match the ones read in loadSavedInfo.
            saveStats("stat_lvl",String.valueOf(int_lvl)); //lVl
            saveStats("stat_health",String.valueOf(int_health)); //health
            saveStats("stat_stamina",String.valueOf(int_stamina)); //stamina
            saveStats("stat_oxygen",String.valueOf(int_oxygen)); //oxygel
            saveStats("stat_food",String.valueOf(int_food)); //food
            saveStats("stat_water",String.valueOf(int_water)); //water
            saveStats("stat_weight",String.valueOf(int_weight)); //weight
            saveStats("stat_melee",String.valueOf(int_melee)); //melee Damage
            saveStats("stat_movement",String.valueOf(int_movement)); //movement
            saveStats("stat_fortitude",String.valueOf(int_fortitude)); //fortide
            saveStats("stat_crafting",String.valueOf(int_crafting)); //crafting


            // Runs last so visibility follows the level just displayed. Any exception earlier in
            // this block is printed and ignored, which skips the remaining steps.
            setVisibilityBtnADD();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setVisibilityBtnADD(){
        // 95 is the cap: taps only raise the level while it is below 95, so reaching it hides
        // every add image. Example: at level 94 a tap raises it to 95 and all ten images
        // disappear.
        if(int_lvl == 95){
            iv_01_health.setVisibility(View.INVISIBLE);
            iv_02_stamina.setVisibility(View.INVISIBLE);
            iv_03_oxygen.setVisibility(View.INVISIBLE);
            iv_04_food.setVisibility(View.INVISIBLE);
            iv_05_water.setVisibility(View.INVISIBLE);
            iv_06_weight.setVisibility(View.INVISIBLE);
            iv_07_melee.setVisibility(View.INVISIBLE);
            iv_08_movement.setVisibility(View.INVISIBLE);
            iv_09_fortitud.setVisibility(View.INVISIBLE);
            iv_10_crafting.setVisibility(View.INVISIBLE);
        }else{
            // Images are shown again only if they are currently hidden; the first image's
            // visibility stands for all ten, since this method and resetDefault change them
            // together.
            if(int_lvl < 95 && iv_01_health.getVisibility() != View.VISIBLE){
                iv_01_health.setVisibility(View.VISIBLE);
                iv_02_stamina.setVisibility(View.VISIBLE);
                iv_03_oxygen.setVisibility(View.VISIBLE);
                iv_04_food.setVisibility(View.VISIBLE);
                iv_05_water.setVisibility(View.VISIBLE);
                iv_06_weight.setVisibility(View.VISIBLE);
                iv_07_melee.setVisibility(View.VISIBLE);
                iv_08_movement.setVisibility(View.VISIBLE);
                iv_09_fortitud.setVisibility(View.VISIBLE);
                iv_10_crafting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each stat has the same pair of handlers, differing only in the step: health, stamina, food,
     * water, weight and crafting move by 10, oxygen by 20, melee by 5, movement and fortitude by
     * 2. The level moves with the stat, so starting from base values, level minus 1 equals the
     * number of points spent.
     */
    private void setOnclickListenerView(){
        iv_01_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap spends one level on health, adding 10; at level 95 nothing changes and
                // addStat is not called.
                if(int_lvl < 95){
                    int_lvl++;
                    int_health = int_health + 10;
                    addStat();
                }
            }
        });

        iv_01_health.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press refunds one point only when health is above its base of 100;
                // otherwise the level is left as is, though addStat still re-renders and re-saves.
                // Example: level 4 with health 130 becomes level 3 with health 120.
                if(int_lvl > 1){
                    if(int_health > 100){
                        int_lvl--;
                        int_health = int_health - 10;
                    }
                    addStat();
                }
                // Returning true consumes the long press, so the tap handler does not also fire
                // and spend the point again.
                return true;
            }
        });

        iv_02_stamina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_stamina = int_stamina + 10;
                    addStat();
                }
            }
        });

        iv_02_stamina.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_stamina > 100){
                        int_lvl--;
                        int_stamina = int_stamina - 10;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_03_oxygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    // Oxygen uses a step of 20, so its refund also subtracts 20 to land exactly
                    // back on the base.
                    int_oxygen = int_oxygen + 20;
                    addStat();
                }
            }
        });

        iv_03_oxygen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_oxygen > 100){
                        int_lvl--;
                        int_oxygen = int_oxygen - 20;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_04_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_food = int_food + 10;
                    addStat();
                }
            }
        });

        iv_04_food.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_food > 100){
                        int_lvl--;
                        int_food = int_food - 10;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_05_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_water = int_water + 10;
                    addStat();
                }
            }
        });

        iv_05_water.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_water > 100){
                        int_lvl--;
                        int_water = int_water - 10;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_06_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_weight = int_weight + 10;
                    addStat();
                }
            }
        });

        iv_06_weight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_weight > 100){
                        int_lvl--;
                        int_weight = int_weight - 10;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_07_melee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    // Melee rises by 5 per point; with the percent label, three points show 115 %.
                    int_melee = int_melee + 5;
                    addStat();
                }
            }
        });

        iv_07_melee.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_melee > 100){
                        int_lvl--;
                        int_melee = int_melee - 5;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_08_movement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_movement = int_movement + 2;
                    addStat();
                }
            }
        });

        iv_08_movement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_movement > 100){
                        int_lvl--;
                        int_movement = int_movement - 2;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_09_fortitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    // Fortitude starts at 0 and rises by 2, so its refund checks against 0 instead
                    // of 100.
                    int_fortitude = int_fortitude + 2;
                    addStat();
                }
            }
        });

        iv_09_fortitud.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_fortitude > 0){
                        int_lvl--;
                        int_fortitude = int_fortitude - 2;
                    }
                    addStat();
                }
                return true;
            }
        });

        iv_10_crafting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(int_lvl < 95){
                    int_lvl++;
                    int_crafting = int_crafting + 10;
                    addStat();
                }
            }
        });

        iv_10_crafting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(int_lvl > 1){
                    if(int_crafting > 100){
                        int_lvl--;
                        int_crafting = int_crafting - 10;
                    }
                    addStat();
                }
                return true;
            }
        });
    }

    /**
     * Sets the frame animation drawable as the background and starts it. The cast expects that
     * resource to be an AnimationDrawable, and any failure is printed without stopping the caller.
     */
    private void animationStart(ImageView element){
        try{
            element.setBackgroundResource(R.drawable.animation_stats_calculator);
            AnimationDrawable frameAnimation = (AnimationDrawable) element.getBackground();
            frameAnimation.start();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * At level 95 the images are hidden, so the first press only shows them again, letting the
     * user long-press to refund points. A press while they are visible restores all base values.
     * Example: at 95 the first press reveals the images and a second press resets to level 1.
     */
    private void resetDefault() {
        if (iv_01_health.getVisibility() != View.VISIBLE) {
            iv_01_health.setVisibility(View.VISIBLE);
            iv_02_stamina.setVisibility(View.VISIBLE);
            iv_03_oxygen.setVisibility(View.VISIBLE);
            iv_04_food.setVisibility(View.VISIBLE);
            iv_05_water.setVisibility(View.VISIBLE);
            iv_06_weight.setVisibility(View.VISIBLE);
            iv_07_melee.setVisibility(View.VISIBLE);
            iv_08_movement.setVisibility(View.VISIBLE);
            iv_09_fortitud.setVisibility(View.VISIBLE);
            iv_10_crafting.setVisibility(View.VISIBLE);
        } else {
            // These bases must match onCreate and the defaults in loadSavedInfo; addStat then
            // saves them, so the reset survives a restart.
            int_lvl = 1;
            int_health = 100;
            int_stamina = 100;
            int_oxygen = 100;
            int_food = 100;
            int_water = 100;
            int_weight = 100;
            int_melee = 100;
            int_movement = 100;
            int_fortitude = 0;
            int_crafting = 100;
            addStat();
        }
    }
}
