/*
 * Static one-line forwarders, each passing its arguments unchanged to one Android framework call
 * on the given object and returning that call's result, if any. They hold no state and may be
 * called in any order; overloads differ only in parameter types.
 */
package androidx.work;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    public static Application m(SystemJobService obj) {
        return obj.getApplication();
    }

    public static Context m_2(SystemJobService obj) {
        return obj.getApplicationContext();
    }

    public static Context m(JobInfoSchedulerService obj) {
        return obj.getApplicationContext();
    }

    /**
     * Writes the field directly; mode should be one of the WindowManager.LayoutParams cutout-mode
     * constants.
     */
    public static void m(WindowManager.LayoutParams obj, int mode) {
        obj.layoutInDisplayCutoutMode = mode;
    }

    public static void m(ViewPager2 obj, Context context, int[] attrs, AttributeSet attrsp, TypedArray attrsSnapshot, int defStyleAttr, int defStyleRes) {
        obj.saveAttributeDataForStyleable(context, attrs, attrsp, attrsSnapshot, defStyleAttr, defStyleRes);
    }

    /**
     * Passing true for wantsReschedule asks the job scheduler to run the job again later, while
     * false marks it finished.
     */
    public static void m(SystemJobService obj, JobParameters params, boolean wantsReschedule) {
        obj.jobFinished(params, wantsReschedule);
    }

    /**
     * This startForeground overload also takes a foreground service type, which must fit the types
     * declared for the service.
     */
    public static void m(SystemForegroundService obj, int id, Notification notification, int foregroundServiceType) {
        obj.startForeground(id, notification, foregroundServiceType);
    }

    public static void m(JobInfoSchedulerService obj, JobParameters params, boolean wantsReschedule) {
        obj.jobFinished(params, wantsReschedule);
    }
}
