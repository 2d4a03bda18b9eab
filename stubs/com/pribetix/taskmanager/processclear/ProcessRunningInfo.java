// Stand-in for the task-manager SDK's running-app record (com.pribetix.taskmanager.processclear).
package com.pribetix.taskmanager.processclear;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.commonlib.widget.expandable.model.ChildItem;

/** One running app: its package and the memory its processes use, in KB. */
public class ProcessRunningInfo implements Parcelable, ChildItem {
    public String packageName;
    public long memory;
    public String label;
    public boolean recommended;
    public int protectType;
    public int cpuUsage;
    public long lastUsedTime;
    public long checkTime;
    private boolean checked;

    public ProcessRunningInfo(String packageName) {
        this.packageName = packageName;
    }

    protected ProcessRunningInfo(Parcel in) {
        packageName = in.readString();
        memory = in.readLong();
        label = in.readString();
        recommended = in.readInt() != 0;
        protectType = in.readInt();
        cpuUsage = in.readInt();
        lastUsedTime = in.readLong();
        checkTime = in.readLong();
        checked = in.readInt() != 0;
    }

    /** The app's name, from the package manager unless it was set; the package name if unknown. */
    public CharSequence getLabel(Context context) {
        if (label == null) {
            try {
                PackageManager pm = context.getPackageManager();
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                return packageName;
            }
        }
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(memory);
        dest.writeString(label);
        dest.writeInt(recommended ? 1 : 0);
        dest.writeInt(protectType);
        dest.writeInt(cpuUsage);
        dest.writeLong(lastUsedTime);
        dest.writeLong(checkTime);
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            return new ProcessRunningInfo(in);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
