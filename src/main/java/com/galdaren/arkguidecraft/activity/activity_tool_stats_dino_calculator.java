/*
 * Shows the stat sheet for the creature named in the "dino" intent extra, using its base values,
 * per-point increments and spent points from a database row read through AdaptadorDBStatsDino.
 * getDinoStats finds the matching row and fills the shared *_b, *_inc and *_u fields, setStats
 * turns them into current values, and loadSavedStats or setOnClickStats writes them into the title
 * and text views. Tapping a stat icon adds one point, and a long press removes one, but a long
 * press at zero is undone. Save writes the current points back to the row; reset writes the row
 * with blank points and reloads, so each stat returns to its base value.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.AdaptadorDBStatsDino;

/**
 * Holds the whole stat state in fields, so the tap handlers, loading and saving all read and write
 * the same values.
 */
public class activity_tool_stats_dino_calculator extends Activity {

    /**
     * dinoLvl is recomputed as one plus the sum of all spent points; its starting value of 1 is
     * only what the title shows before the row is loaded.
     */
    private int dinoLvl = 1, userLvlMax = 86;
    private String dino_name;

    private TextView tv_lvl, tv_01_health, tv_02_stamina, tv_03_oxygen, tv_04_food, tv_06_weight, tv_07_melee,
            tv_08_movement, tv_09_torpor;

    private RelativeLayout rel_stam, rel_oxy, rel_food, rel_craf, rel_weig, rel_dama, rel_fort,
            rel_water, rel_spee, rel_torp, rel_heal;

    private ImageView iv_01_health, iv_02_stamina, iv_03_oxygen, iv_04_food, iv_06_weight, iv_07_melee, iv_08_movement;

    private TextView btn_save, btn_reset;


    /**
     * Taken from column 0 of the matching row and passed as the key to actualizarDato on both save
     * and reset, so those writes update the row that was loaded.
     */
    private Long dino_id;

    /**
     * Each stat uses four fields: _b is the base, _inc is added once per point, _u counts the
     * points spent, and the plain field holds the displayed value, base + inc × points; e.g. base
     * 200, inc 40 and 3 points give 320.
     */
    private double heal_b, heal_inc, heal_u, heal;
    private double stam_b, stam_inc, stam_u, stam;
    private double oxy_b, oxy_inc, oxy_u, oxy;
    private double food_b, food_inc, food_u, food;
    private double weig_b, weig_inc, weig_u, weig;
    private double dama_b, dama_inc, dama_u, dama;
    private double spee_b, spee_inc, spee_u, spee;
    /**
     * Torpor has no icon or handlers, so torp_u only ever comes from the loaded row, yet it still
     * counts toward the level.
     */
    private double torp_b, torp_inc, torp_u, torp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_stats_calculator_dino);

        // The name is matched against column 1 of each row ignoring case, and it also appears in
        // the title and in the toasts.
        dino_name = getIntent().getStringExtra("dino");

        try {
            Log.i("DINO", dino_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows level 1 until loadSavedStats replaces the title with the level computed from the
        // row.
        setTitle("Lvl: " + String.valueOf(dinoLvl) + " - " + dino_name);

        tv_lvl = findViewById(R.id.stats_calculator_lvl);

        iv_01_health = findViewById(R.id.iv_stats_health);
        iv_02_stamina = findViewById(R.id.iv_stats_stamina);
        iv_03_oxygen = findViewById(R.id.iv_stats_oxygen);
        iv_04_food = findViewById(R.id.iv_stats_food);
        iv_06_weight = findViewById(R.id.iv_stats_weight);
        iv_07_melee = findViewById(R.id.iv_stats_melee);
        iv_08_movement = findViewById(R.id.iv_stats_movement);

        tv_01_health = findViewById(R.id.tv_stats_health);
        tv_02_stamina = findViewById(R.id.tv_stats_stamina);
        tv_03_oxygen = findViewById(R.id.tv_stats_oxygen);
        tv_04_food = findViewById(R.id.tv_stats_food);
        tv_06_weight = findViewById(R.id.tv_stats_weight);
        tv_07_melee = findViewById(R.id.tv_stats_melee_damage);
        tv_08_movement = findViewById(R.id.tv_stats_movement_speed);
        tv_09_torpor = findViewById(R.id.tv_stats_torpor);

        // Only the containers of optional stats are looked up; getDinoStats hides one when its
        // base column is empty, and health has no such step, so it is always shown.
        rel_stam = findViewById(R.id.rel_stam);
        rel_oxy = findViewById(R.id.rel_oxy);
        rel_food = findViewById(R.id.rel_food);
        rel_weig = findViewById(R.id.rel_weig);
        rel_dama = findViewById(R.id.rel_dama);
        rel_spee = findViewById(R.id.rel_spee);
        rel_torp = findViewById(R.id.rel_torp);

        btn_reset = findViewById(R.id.tv_stats_reset);
        btn_save = findViewById(R.id.tv_stats_save);

        // Save stores the current points without reloading, so the screen keeps showing what was
        // already on it.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveActualStats();
            }
        });

        // Reset clears the stored points, then reloads the row.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault();
            }
        });

        // Listeners are attached before the row is read; loadSavedStats must run after all
        // findViewById calls, because it hides containers and sets text on these views.
        setOnClickListner();
        loadSavedStats();

    }

    /**
     * Gives each of the seven stat icons the same pair of handlers; a tap or long press changes
     * only that stat's points and value, then setOnClickStats redraws the level and every value.
     */
    private void setOnClickListner() {
        iv_01_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap adds a point and recomputes the value directly instead of calling
                // setStats; e.g. base 200, inc 40, points 2 → 3 gives 320.
                heal_u = heal_u + 1;
                heal = heal_b + (heal_inc * heal_u);
                setOnClickStats();
            }
        });

        iv_01_health.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Decrements first, then checks the result: 1 → 0 is kept and gives the base value
                // again, while 0 → -1 fails the > -1 test and is restored to 0.
                heal_u = heal_u - 1;
                if (heal_u > -1) {
                    heal = heal_b + (heal_inc * heal_u);
                    // A successful decrement marks the icon clickable again, undoing the
                    // setClickable(false) applied when a long press hit zero.
                    v.setClickable(true);
                } else {
                    // The failed decrement is undone and the value is not recomputed, so the stat
                    // stays at its base while the icon is marked not clickable.
                    heal_u = heal_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                // Returning true consumes the long press, so the same gesture is not also handled
                // as a tap.
                return true;
            }
        });

        // Stamina, oxygen, food, weight, melee and movement repeat the health handlers exactly,
        // each on its own _b, _inc and _u fields.
        iv_02_stamina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stam_u = stam_u + 1;
                stam = stam_b + (stam_inc * stam_u);
                setOnClickStats();
            }
        });

        iv_02_stamina.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                stam_u = stam_u - 1;
                if (stam_u > -1) {
                    stam = stam_b + (stam_inc * stam_u);
                    v.setClickable(true);
                } else {
                    stam_u = stam_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

        iv_03_oxygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oxy_u = oxy_u + 1;
                oxy = oxy_b + (oxy_inc * oxy_u);
                setOnClickStats();
            }
        });

        iv_03_oxygen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                oxy_u = oxy_u - 1;
                if (oxy_u > -1) {
                    oxy = oxy_b + (oxy_inc * oxy_u);
                    v.setClickable(true);
                } else {
                    oxy_u = oxy_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

        iv_04_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                food_u = food_u + 1;
                food = food_b + (food_inc * food_u);
                setOnClickStats();
            }
        });

        iv_04_food.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                food_u = food_u - 1;
                if (food_u > -1) {
                    food = food_b + (food_inc * food_u);
                    v.setClickable(true);
                } else {
                    food_u = food_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

        iv_06_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weig_u = weig_u + 1;
                weig = weig_b + (weig_inc * weig_u);
                setOnClickStats();
            }
        });

        iv_06_weight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                weig_u = weig_u - 1;
                if (weig_u > -1) {
                    weig = weig_b + (weig_inc * weig_u);
                    v.setClickable(true);
                } else {
                    weig_u = weig_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

        iv_07_melee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dama_u = dama_u + 1;
                dama = dama_b + (dama_inc * dama_u);
                setOnClickStats();
            }
        });

        iv_07_melee.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dama_u = dama_u - 1;
                if (dama_u > -1) {
                    dama = dama_b + (dama_inc * dama_u);
                    v.setClickable(true);
                } else {
                    dama_u = dama_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

        // Movement is the last icon with handlers; its value is shown with a " %" suffix, as
        // melee's is.
        iv_08_movement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spee_u = spee_u + 1;
                spee = spee_b + (spee_inc * spee_u);
                setOnClickStats();
            }
        });

        iv_08_movement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                spee_u = spee_u - 1;
                if (spee_u > -1) {
                    spee = spee_b + (spee_inc * spee_u);
                    v.setClickable(true);
                } else {
                    spee_u = spee_u + 1;
                    v.setClickable(false);
                }
                setOnClickStats();
                return true;
            }
        });

    }

    /**
     * Order matters: the row is written with blank points before it is reloaded, so the reload
     * reads zero points and puts each stat back to its base.
     */
    private void setDefault() {
        saveDefaultStat();
        loadSavedStats();
    }

    /**
     * Redraws after a tap or long press without reading the database. The level casts each point
     * count to int and sums them plus one; e.g. health 3, stamina 2 and the rest 0 give 6.
     */
    private void setOnClickStats() {
        dinoLvl = (1 + (int) heal_u) + (int) stam_u + (int) oxy_u + (int) food_u + (int) weig_u +
                (int) dama_u + (int) spee_u + (int) torp_u;
        setTitle("Lvl: " + String.valueOf(dinoLvl) + " - " + dino_name);

        // Values are cast to int, which truncates rather than rounds: 320.7 is shown as 320.
        tv_01_health.setText(String.valueOf((int) heal));
        tv_02_stamina.setText(String.valueOf((int) stam));
        tv_03_oxygen.setText(String.valueOf((int) oxy));
        tv_04_food.setText(String.valueOf((int) food));
        tv_06_weight.setText(String.valueOf((int) weig));
        tv_07_melee.setText(String.valueOf((int) dama) + " %");
        tv_08_movement.setText(String.valueOf((int) spee) + " %");
        tv_09_torpor.setText(String.valueOf((int) torp));
    }

    /**
     * getDinoStats fills the fields and dinoLvl from the database, then the same text updates as
     * in setOnClickStats run on the loaded values.
     */
    private void loadSavedStats() {
        getDinoStats();
        setTitle("Lvl: " + String.valueOf(dinoLvl) + " - " + dino_name);

        tv_01_health.setText(String.valueOf((int) heal));
        tv_02_stamina.setText(String.valueOf((int) stam));
        tv_03_oxygen.setText(String.valueOf((int) oxy));
        tv_04_food.setText(String.valueOf((int) food));
        tv_06_weight.setText(String.valueOf((int) weig));
        tv_07_melee.setText(String.valueOf((int) dama) + " %");
        tv_08_movement.setText(String.valueOf((int) spee) + " %");
        tv_09_torpor.setText(String.valueOf((int) torp));
    }

    private void saveStat() {
        loadSavedStats();
    }

    /**
     * Writes the base and increment of each stat back unchanged, with "" in every points column
     * and in the last argument; getDinoStats reads an empty points column as 0. The adapter is
     * opened before the write and closed after it.
     */
    private void saveDefaultStat() {
        AdaptadorDBStatsDino mAdaptador = new AdaptadorDBStatsDino(this);
        mAdaptador.abrir();

        mAdaptador.actualizarDato(dino_id, String.valueOf(dino_name),
                String.valueOf(heal_b), String.valueOf(heal_inc), "",
                String.valueOf(stam_b), String.valueOf(stam_inc), "",
                String.valueOf(oxy_b), String.valueOf(oxy_inc), "",
                String.valueOf(food_b), String.valueOf(food_inc), "",
                String.valueOf(weig_b), String.valueOf(weig_inc), "",
                String.valueOf(dama_b), String.valueOf(dama_inc), "",
                String.valueOf(spee_b), String.valueOf(spee_inc), "",
                String.valueOf(torp_b), String.valueOf(torp_inc), "", "");

        mAdaptador.cerrar();
    }

    private void setVisibilityOnMinus() {

    }

    /**
     * Scans every row. Column 0 is the id and column 1 the name; health uses columns 2–4 (base,
     * increment, points), then stamina uses 5–7, oxygen 8–10, food 11–13, weight 14–16, melee
     * 17–19, movement 20–22 and torpor 23–25.
     */
    private void getDinoStats() {
        Cursor c;

        boolean buscar = false;

        AdaptadorDBStatsDino mAdapta = new AdaptadorDBStatsDino(this);
        mAdapta.abrir();

        c = mAdapta.obtenerTodosLosDatos();
        if (c.moveToFirst()) {
            do {
                String name = c.getString(1);
                // A row for this name whose health base is exactly "0" counts as having no
                // profile: the adapter is closed, a toast is shown and the activity finishes,
                // returning before any field is read.
                if (c.getString(2).equalsIgnoreCase("0") && dino_name.equalsIgnoreCase(name)) {
                    Log.i("Healt", c.getString(2));
                    mAdapta.cerrar();
                    Toast.makeText(this, "There is not profile for " + dino_name + "!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The loop does not stop at a match, so if several rows share the name ignoring
                // case, the values of the last matching row read are the ones kept.
                if (dino_name.equalsIgnoreCase(name)) {
                    buscar = true;

                    dino_id = Long.parseLong(c.getString(0));

                    heal_b = Double.parseDouble(c.getString(2));
                    heal_inc = Double.parseDouble(c.getString(3));
                    // An empty points column means no points have been spent.
                    if (c.getString(4).equalsIgnoreCase("")) heal_u = 0;
                    else heal_u = Double.parseDouble(c.getString(4));
                    // An empty base column hides that stat's container and skips its base and
                    // increment, leaving those fields at their earlier values, which are 0.0 on a
                    // first load; the points column is still read separately.
                    if (c.getString(5).equalsIgnoreCase("")) rel_stam.setVisibility(View.GONE);
                    else {
                        stam_b = Double.parseDouble(c.getString(5));
                        stam_inc = Double.parseDouble(c.getString(6));
                    }
                    if (c.getString(7).equalsIgnoreCase("")) stam_u = 0;
                    else stam_u = Double.parseDouble(c.getString(7));
                    if (c.getString(8).equalsIgnoreCase("")) rel_oxy.setVisibility(View.GONE);
                    else {
                        oxy_b = Double.parseDouble(c.getString(8));
                        oxy_inc = Double.parseDouble(c.getString(9));
                    }
                    if (c.getString(10).equalsIgnoreCase("")) oxy_u = 0;
                    else oxy_u = Double.parseDouble(c.getString(10));
                    if (c.getString(11).equalsIgnoreCase("")) rel_food.setVisibility(View.GONE);
                    else {
                        food_b = Double.parseDouble(c.getString(11));
                        food_inc = Double.parseDouble(c.getString(12));
                    }
                    if (c.getString(13).equalsIgnoreCase("")) food_u = 0;
                    else food_u = Double.parseDouble(c.getString(13));
                    if (c.getString(14).equalsIgnoreCase("")) rel_weig.setVisibility(View.GONE);
                    else {
                        weig_b = Double.parseDouble(c.getString(14));
                        weig_inc = Double.parseDouble(c.getString(15));
                    }
                    if (c.getString(16).equalsIgnoreCase("")) weig_u = 0;
                    else weig_u = Double.parseDouble(c.getString(16));
                    if (c.getString(17).equalsIgnoreCase("")) rel_dama.setVisibility(View.GONE);
                    else {
                        dama_b = Double.parseDouble(c.getString(17));
                        dama_inc = Double.parseDouble(c.getString(18));
                    }
                    if (c.getString(19).equalsIgnoreCase("")) dama_u = 0;
                    else dama_u = Double.parseDouble(c.getString(19));
                    if (c.getString(20).equalsIgnoreCase("")) rel_spee.setVisibility(View.GONE);
                    else {
                        spee_b = Double.parseDouble(c.getString(20));
                        spee_inc = Double.parseDouble(c.getString(21));
                    }
                    if (c.getString(22).equalsIgnoreCase("")) spee_u = 0;
                    else spee_u = Double.parseDouble(c.getString(22));
                    if (c.getString(23).equalsIgnoreCase("")) rel_torp.setVisibility(View.GONE);
                    else {
                        torp_b = Double.parseDouble(c.getString(23));
                        torp_inc = Double.parseDouble(c.getString(24));
                    }
                    if (c.getString(25).equalsIgnoreCase("")) torp_u = 0;
                    else torp_u = Double.parseDouble(c.getString(25));
                }
            } while (c.moveToNext());
        }
        mAdapta.cerrar();
        // When no row matched, finish() only asks for the activity to close; the level and
        // setStats below still run on the fields as they stand.
        if (buscar == false) {
            Toast.makeText(this, "There is not profile for " + dino_name + "!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Uses the same level formula as setOnClickStats, so the title agrees whether it was drawn
        // after a load or after a tap.
        dinoLvl = (1 + (int) heal_u) + (int) stam_u + (int) oxy_u + (int) food_u + (int) weig_u +
                (int) dama_u + (int) spee_u + (int) torp_u;
        setStats();
    }

    /**
     * Computes each displayed value from its base, increment and points. The zero branch returns
     * the base, the same result as base + inc × 0; e.g. base 200, inc 40 and 0 points give 200,
     * while 3 points give 320.
     */
    private void setStats() {
        if (!(heal_u == 0)) heal = heal_b + (heal_inc * heal_u);
        else heal = heal_b;

        if (!(stam_u == 0)) stam = stam_b + (stam_inc * stam_u);
        else stam = stam_b;

        if (!(oxy_u == 0)) oxy = oxy_b + (oxy_inc * oxy_u);
        else oxy = oxy_b;

        if (!(food_u == 0)) food = food_b + (food_inc * food_u);
        else food = food_b;

        if (!(weig_u == 0)) weig = weig_b + (weig_inc * weig_u);
        else weig = weig_b;

        if (!(dama_u == 0)) dama = dama_b + (dama_inc * dama_u);
        else dama = dama_b;

        if (!(spee_u == 0)) spee = spee_b + (spee_inc * spee_u);
        else spee = spee_b;

        if (!(torp_u == 0)) torp = torp_b + (torp_inc * torp_u);
        else torp = torp_b;
    }

    /**
     * Writes every base, increment and current point count as a decimal string, so 3 points are
     * stored as "3.0" and Double.parseDouble reads them back on the next load. The last argument
     * is "" here as in saveDefaultStat, and the toast appears only after the adapter is closed.
     */
    private void saveActualStats() {
        AdaptadorDBStatsDino mAdaptador = new AdaptadorDBStatsDino(this);
        mAdaptador.abrir();

        mAdaptador.actualizarDato(dino_id, String.valueOf(dino_name),
                String.valueOf(heal_b), String.valueOf(heal_inc), String.valueOf(heal_u),
                String.valueOf(stam_b), String.valueOf(stam_inc), String.valueOf(stam_u),
                String.valueOf(oxy_b), String.valueOf(oxy_inc), String.valueOf(oxy_u),
                String.valueOf(food_b), String.valueOf(food_inc), String.valueOf(food_u),
                String.valueOf(weig_b), String.valueOf(weig_inc), String.valueOf(weig_u),
                String.valueOf(dama_b), String.valueOf(dama_inc), String.valueOf(dama_u),
                String.valueOf(spee_b), String.valueOf(spee_inc), String.valueOf(spee_u),
                String.valueOf(torp_b), String.valueOf(torp_inc), String.valueOf(torp_u), "");

        mAdaptador.cerrar();
        Toast.makeText(this, "Dino Stats saved!", Toast.LENGTH_SHORT).show();
    }
}
