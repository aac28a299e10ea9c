/*
 * Collects every live Activity of the current process by reading the Android ActivityThread
 * through reflection, and can finish them all. killAllActivity builds on getAllActivity, so if the
 * reflective lookup fails early, the list is empty and nothing is finished.
 */
package com.zenvovia.proxy.help;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityHelper  {
    /**
     * Returns the activities held in the ActivityThread's mActivities map. If any reflective step
     * throws, the exception is printed and whatever was gathered so far is returned, so the result
     * is never null.
     */
    public static List<Activity> getAllActivity(){
        List<Activity> rst=new ArrayList<>();

        try {
            Class acthread_class=Class.forName("android.app.ActivityThread");
            Method currentActivityThread = acthread_class.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object acthread = currentActivityThread.invoke(null);
            Field mActivities = acthread_class.getDeclaredField("mActivities");

            mActivities.setAccessible(true);
            Class recordClass = Class.forName("android.app.ActivityThread$ActivityClientRecord");
            Map<Object, Object> map = (Map<Object, Object>) mActivities.get(acthread);
            // Each map value is an ActivityClientRecord, whose activity field is read reflectively
            // below.
            for(Object key:map.keySet()){
                Object record = map.get(key);
                Field activity_field = recordClass.getDeclaredField("activity");
                activity_field.setAccessible(true);
                Activity activity = (Activity) activity_field.get(record);
                // Records with no attached activity are skipped rather than added as null.
                if(activity!=null){
                    rst.add(activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rst;
    }
    public static void killAllActivity(){
        // The list is a snapshot taken before any finish call, so finishing an activity cannot
        // change what this loop iterates over.
        List<Activity> acts= getAllActivity();
        for (int i = 0; i < acts.size(); i++) {
            acts.get(i).finish();
        }
    }

}
