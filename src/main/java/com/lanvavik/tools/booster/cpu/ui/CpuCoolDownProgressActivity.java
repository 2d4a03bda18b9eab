/*
 * Runs the cool-down screen. It reads the start temperature and the process list from the
 * launching intent, then fades in the result layout while the snow view animates. When there are
 * processes, a pool thread kills them, reads the sensor again and works out a drop, then posts it
 * through the handler so the title updates on the main thread. The fade's end, the back button and
 * the back key each open the result screen with the drop and the flags, then finish.
 */
package com.lanvavik.tools.booster.cpu.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.service.ProcessCleaner;
import com.device.cpu.temperature.CpuSensors;
import com.device.cpu.temperature.CpuTemperatureMonitor;
import com.ultron.rv3.model.UltronState;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.obvabex.common.thread.ThreadPool;

public class CpuCoolDownProgressActivity extends ProcessBaseActivity
        implements Animator.AnimatorListener, View.OnClickListener, SnowFallView.SnowFallCallback {
    private SnowFallView snowView = null;
    private ObjectAnimator alphaAnimator = null;
    private TextView titleView = null;
    private TextView tipsView = null;
    private View resultLayout = null;
    private Handler handler = new Handler();
    /**
     * Stays -1 when the intent has no "temp"; a value at or below zero makes showTemperature show
     * the generic text and keeps "dropped" out of the result intent.
     */
    private float temperature = -1;
    private List<ProcessRunningInfo> processes = null;
    private boolean showTurboBoost = false;
    private CpuTemperatureMonitor coolerManager = null;
    private ProcessCleaner coolHelper;

    Random random = new Random();
    private float startAlpha = 0.0f;
    /**
     * Written by the worker once a drop is computed; if that never happens it stays -1, which the
     * result screen shows as the generic title.
     */
    private float droppedAmount = -1;

    /**
     * Set true only on the path that kills processes; forwarded as "ignorecd".
     */
    private boolean ignoreCooldown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cpu_cooldown_progress);

        coolHelper = new ProcessCleaner(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            temperature = intent.getFloatExtra("temp", -1);
            //noinspection unchecked
            processes = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }
        // True only for a non-empty list; it picks the fade's start alpha and decides whether
        // anything is killed.
        boolean hasToBoost = processes != null && processes.size() > 0;

        snowView = (SnowFallView) findViewById(R.id.snow_scene);
        snowView.setCallback(this);

        findViewById(R.id.back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.cpu_drop_title);
        tipsView = (TextView) findViewById(R.id.cpu_drop_tips);
        resultLayout = findViewById(R.id.cool_result_layout);

        // With nothing to kill, the layout starts partly visible at 0.2 and fades over a fixed
        // second; otherwise it starts fully transparent.
        if (hasToBoost) {
            startAlpha = 0.0f;
        } else {
            startAlpha = 0.2f;
        }

        alphaAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", startAlpha, 1.0f);
        long duration = snowView.getAnimationDuration();
        // This activity is the listener, so the fade's start shows the layout and its end leads to
        // the result screen.
        alphaAnimator.addListener(this);

        try {
            coolerManager = CpuSensors.getMonitor(getApplicationContext());
        } catch (Exception e) {
            // Without a monitor the drop stays at zero.
        }

        // Sets the title before any drop is known: with a valid temperature and processes it
        // formats a drop of 0, otherwise it shows the generic text.
        showTemperature(0);

        if (hasToBoost) {
            // Start the snow animation once.
            if (!snowView.started) {
                snowView.started = true;
                snowView.needReset = true;
                snowView.invalidate();
            }
            // The fade is tied to the snow duration: it waits the first third and runs for the
            // last two thirds, so a 3000 ms snow gives a 1000 ms delay and a 2000 ms fade that end
            // together.
            alphaAnimator.setStartDelay(duration / 3);
            alphaAnimator.setDuration(duration * 2 / 3);
            alphaAnimator.start();

            UltronState ultronHandle = com.ultron.rv3.core.UltronStateStore.load(getApplicationContext());
            // The stored state is loaded and written straight back, with no change made to it
            // here.
            com.ultron.rv3.core.UltronStateStore.save(getApplicationContext(), ultronHandle);
            com.lanvavik.global.utils.CpuCoolUtils.recordTemperature(getApplicationContext(), temperature);

            // Set before the worker starts, so a result screen opened early, even before the kill
            // ends, still gets ignorecd true.
            ignoreCooldown = true;
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    // The kill runs off the main thread, and the sensor reads below happen only
                    // after it returns.
                    coolHelper.killProcesses(processes, 0);
                    float dropTemp = 0;
                    try {
                        // This first reading is discarded; only the second one is used. If the
                        // second read throws, the start temperature is used, which means a
                        // measured drop of zero.
                        coolerManager.readTemperature();
                        float realTemp = temperature;
                        try {
                            dropTemp = coolerManager.readTemperature();
                        } catch (Exception e) {
                            dropTemp = temperature;
                        }

                        realTemp = dropTemp;

                        // 获取温度失败，以当前温度为基准
                        if (dropTemp <= 0) {
                            realTemp = temperature;
                        }

                        // A reading above the start counts as the start, so the measured drop is
                        // never negative.
                        if (realTemp > temperature) {
                            realTemp = temperature;
                        }

                        // A start of 45.0 and a reading of 42.5 give a drop of 2.5. A drop of zero
                        // becomes 1.0 plus nextInt(10) tenths, so 1.0 to 1.9, and the reported
                        // drop is always positive.
                        dropTemp = temperature - realTemp;
                        if (dropTemp <= 0) {
                            dropTemp = 1.0f + random.nextInt(10) / 10.0f;
                        }

                        droppedAmount = dropTemp;
                        // Stores start minus drop, so 45.0 and 2.5 give 42.5.
                        coolerManager.saveTemperature(temperature - dropTemp);
                    } catch (Exception e) {
                        // Keep whatever drop was computed so far.
                    }

                    // Checked on the worker thread. showTemperature checks again on the main
                    // thread, because the activity can begin finishing in between.
                    if (!isFinishing()) {
                        // A final copy is needed for the inner class; if an exception cut the work
                        // short, it holds whatever dropTemp had reached.
                        final float dt = dropTemp;
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                showTemperature(dt);
                            }
                        });
                    }
                }
            });
        } else {
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
        }
    }

    private void showTemperature(float dropTemp) {
        if (isFinishing()) {
            return;
        }

        // The generic title covers both a missing list and an unknown start temperature.
        if (processes == null || processes.size() == 0 || temperature <= 0) {
            titleView.setText(R.string.cpu_temperature_is_dropping);
            return;
        }

        String dropText =
                com.lanvavik.common.temperature.TemperatureFormatter.format(getApplicationContext(), dropTemp);
        // Locale.US fixes only how the template is formatted; the number arrives already formatted
        // by TemperatureFormatter.
        titleView.setText(String.format(Locale.US,
                getString(R.string.cpu_drop_temperature_tmp),
                dropText));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.back:
                openResultActivity();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key acts like the on-screen back button: open the result screen, then finish.
        openResultActivity();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        snowView.snowBitmap.recycle();
        // cancel notifies this listener through both onAnimationCancel and onAnimationEnd.
        if (alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Waits 800 ms so the faded-in result stays visible. It then opens the result screen only
        // if the activity is not finishing, for example after back already opened it, so the
        // screen is not opened twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    openResultActivity();
                    finish();
                }
            }
        }, 800);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    private void openResultActivity() {
        // Launch cpu booster result activity.
        Intent intent = new Intent(getApplicationContext(), CpuCoolResultActivity.class);
        // SINGLE_TOP reuses a result activity that is already on top instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // dropped
        if (temperature > 0) {
            // Without this extra the result screen reads its default of -1 and shows the generic
            // title.
            intent.putExtra("dropped", droppedAmount);
        }

        intent.putExtra("showTurboBoost", showTurboBoost);

        // ignore cd
        intent.putExtra("ignorecd", ignoreCooldown);
        startActivity(intent);
    }
}
