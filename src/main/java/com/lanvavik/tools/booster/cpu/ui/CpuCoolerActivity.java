/*
 * Lists the processes that can be stopped to cool the CPU and routes to the cool-down screen.
 * onCreate reads the temperature, the list and the turbo-boost flag from the intent. With an empty
 * list it forwards to the progress screen without the temperature or the list, then finishes.
 * Otherwise it colors the screen by temperature level, labels the processes, sorts them by CPU use
 * and shows them in a horizontal list. The boost button and the dialog's right button launch the
 * progress screen with the full data, and leaving at a level other than 0 or 4 first asks through
 * a dialog.
 */
package com.lanvavik.tools.booster.cpu.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.dialog.CommonDialog;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.lanvavik.tools.booster.ui.ProcessListAdapter;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.lanvavik.tools.booster.widget.HorizontalListView;
import com.rubbish.cache.data.CacheRepository;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolerActivity extends ProcessBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private ProcessListAdapter adapter;

    private View titleLayout = null;
    private View temperatureLayout = null;
    private TextView tipsView = null;
    private TextView boostButton = null;
    private TextView cpuTempView = null;
    private TextView cpuTempUnitView = null;
    private TextView cpuTempDescView = null;
    private View normalTempLayout = null;
    private View abnormalTempLayout = null;

    /**
     * -1 when the intent has no "temp".
     */
    private float temperature = -1;
    /**
     * Null until read from the intent; the same list instance feeds the adapter and is sent on as
     * the "pkgs" extra.
     */
    private List<ProcessRunningInfo> processes = null;
    private boolean showTurboBoost = false;
    private PackageManager packageManager = null;
    /**
     * The level from CpuTemperatureLevel; it picks the number display, the color, the layouts, the
     * description and how exit behaves.
     */
    private int tempState = 0;
    private boolean supportsNewApi = false;
    /**
     * Created on first exit; this activity listens to both of its buttons, so they arrive in
     * onClick as btn_left and btn_right.
     */
    CommonDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cpu_cooler);

        packageManager = getPackageManager();
        supportsNewApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        titleLayout = findViewById(R.id.title_layout);
        temperatureLayout = findViewById(R.id.temperature_layout);

        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            temperature = intent.getFloatExtra("temp", -1);
            //noinspection unchecked
            processes = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        // Views are looked up only on this branch, so fields such as boostButton stay null when
        // the list is empty.
        boolean hasToBoost = processes != null && processes.size() != 0;
        if (hasToBoost) {
            tipsView = (TextView) findViewById(R.id.tips);
            // The process count goes into the highlighted tip, so 5 processes insert "5".
            CharSequence tips = UiUtils.highlight(this, R.string.cpu_cooldown_temperature_tips,
                    R.color.cpu_list_wake_cnt_text_color, Typeface.NORMAL, new String[]{"" + processes.size()});
            tipsView.setText(tips);

            boostButton = (TextView) findViewById(R.id.boost);
            boostButton.setOnClickListener(this);

            cpuTempView = (TextView) findViewById(R.id.cpu_temp);
            cpuTempUnitView = (TextView) findViewById(R.id.cpu_temp_unit);
            normalTempLayout = findViewById(R.id.normal_temp_layout);
            abnormalTempLayout = findViewById(R.id.abnormal_temp_layout);
            cpuTempDescView = (TextView) findViewById(R.id.cpu_temp_desc);
            tempState = com.device.cpu.temperature.CpuTemperatureLevel
                    .getLevel(getApplicationContext(), temperature);
            // Levels 1, 2 and 4 show the number and the unit, but only when the formatter returns
            // two non-empty parts; other levels leave those views as laid out.
            switch (tempState) {
                case 1:
                case 2:
                case 4:
                    String[] temp = com.lanvavik.common.temperature.TemperatureFormatter.formatParts(getApplicationContext(), temperature);
                    if (!TextUtils.isEmpty(temp[0])
                            && !TextUtils.isEmpty(temp[1])) {
                        cpuTempView.setText(temp[0]);
                        cpuTempUnitView.setText(temp[1]);
                    }
                    break;
                default:
                    break;
            }

            // Starts from the default blue; levels 0 and 4 keep that color and set the normal
            // button text, levels 1 and 2 change the color, and any other level keeps the default.
            int mainColor = getApplicationContext().getResources().getColor(R.color.apec_blue_clean_cpu);
            switch (tempState) {
                case 0:
                case 4:
                    mainColor = getApplicationContext().getResources()
                            .getColor(R.color.apec_blue_clean_cpu);
                    boostButton.setText(R.string.cpu_cooldown_is_normal);
                    break;
                case 1:
                    mainColor = getApplicationContext().getResources()
                            .getColor(R.color.cpu_cooldown_temperature_warm_bg);
                    break;
                case 2:
                    mainColor = getApplicationContext().getResources()
                            .getColor(R.color.cpu_cooldown_temperature_hot_bg);
                    break;
                default:
                    break;
            }

            // The one color is applied to the theme, the title bar and the temperature panel.
            setThemeColor(mainColor);
            titleLayout.setBackgroundColor(mainColor);
            temperatureLayout.setBackgroundColor(mainColor);

            // Level 0 hides the normal layout and shows the abnormal one; levels 1, 2 and 4 set a
            // matching description.
            switch (tempState) {
                case 0:
                    normalTempLayout.setVisibility(View.GONE);
                    abnormalTempLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    cpuTempDescView.setText(R.string.cpu_cooldown_warning_is_used);
                    break;
                case 2:
                    cpuTempDescView.setText(R.string.cpu_cooldown_hot_is_used);
                    break;
                case 4:
                    cpuTempDescView.setText(R.string.cpu_cooldown_normal_is_used);
                    break;
                default:
                    break;
            }

            // Resolve application labels and sort the processes.
            sortProcessesByCpuUsage();

            // List view.
            listView = (HorizontalListView) findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
            // The adapter gets the already sorted list, so it shows the highest CPU use first;
            // checkable false turns off selection.
            adapter = new ProcessListAdapter(this, processes);
            adapter.checkable = false;
            listView.setAdapter(adapter);

            // The scan is finished on both branches.
            com.process.scan.ProcessScanner.getInstance(getApplicationContext()).finishScan();
        } else {
            // Launch cpu cooler progress activity.
            Intent progressIntent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            // Only the flag is forwarded, so the progress screen sees temperature -1 and no list:
            // it kills nothing and shows the generic title.
            progressIntent.putExtra("showTurboBoost", showTurboBoost);
            startActivity(progressIntent);
            finish();

            com.process.scan.ProcessScanner.getInstance(getApplicationContext()).finishScan();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        Intent intent = null;
        switch (vId) {
            // The dialog's left button dismisses it, goes home and finishes; the right button goes
            // on with the cool-down just like boost does.
            case R.id.btn_left:
                SystemUtils.dismissDialogSafely(dialog);
                ActivityRouter.goHome(getApplicationContext());
                finish();
                break;
            case R.id.btn_right:
                SystemUtils.dismissDialogSafely(dialog);
                intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                // The cast holds for a list read from the intent, because
                // getParcelableArrayListExtra returns an ArrayList.
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<ProcessRunningInfo>) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            case R.id.boost:
                intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<ProcessRunningInfo>) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            case R.id.back:
                handleExit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // Levels other than 0 and 4 ask for confirmation through the dialog, which is built once
        // and reused; levels 0 and 4 go home and finish right away.
        if (tempState != 4 && tempState != 0) {
            if (dialog == null) {
                dialog = new CommonDialog(this);
                dialog.setupViews();
                dialog.setOnRightClickListener(this);
                dialog.setOnLeftClickListener(this);
            }

            SystemUtils.showDialogSafely(dialog);
        } else {
            ActivityRouter.goHome(getApplicationContext());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the CacheRepository singleton when the screen is destroyed.
        CacheRepository.getInstance().release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void sortProcessesByCpuUsage() {
        // Stores a display label on each entry before sorting.
        for (ProcessRunningInfo info : processes) {
            info.label = getAppLabel(info.packageName);
        }

        Collections.sort(processes, new CpuUsageComparator());
    }

    private String getAppLabel(String pkg) {
        String label = null;
        try {
            label = com.rubbish.utils.app.AppInfoUtils.getAppName(getApplicationContext(), pkg);
        } catch (Exception e) {
            // Fall back to the package name.
        }

        // A null result from the lookup also falls back to the package name.
        return label != null ? label : pkg;
    }

    /**
     * A raw Comparator that casts both arguments to ProcessRunningInfo and orders by cpuUsage,
     * highest first.
     */
    private final class CpuUsageComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        @Override
        public final int compare(Object o1, Object o2) {

            ProcessRunningInfo p1 = (ProcessRunningInfo) o1;
            ProcessRunningInfo p2 = (ProcessRunningInfo) o2;

            // With usages 30 and 10, compare returns 10 - 30 = -20, so the entry with 30 sorts
            // first.
            return p2.cpuUsage - p1.cpuUsage;
        }

        public CpuUsageComparator() {
            collator.setStrength(Collator.PRIMARY);
        }
    }
}
