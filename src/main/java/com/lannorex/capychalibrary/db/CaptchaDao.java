/*
 * Records captcha trigger events in a SQLite table and decides, from JSON rules, when enough
 * recent events call for showing a captcha. insert writes an event row and then calls
 * queryCaptchaFromType. That method loads the matching rules with queryConfigBean, counts rows of
 * the same strikeType inside each rule's time window, and schedules the captcha on the UI thread
 * for the first rule whose count reaches its threshold. A second table, uncompleteverfy, receives
 * a pending record from the UI step. Write methods are synchronized on the instance and return
 * false on failure rather than throwing.
 */
package com.lannorex.capychalibrary.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannorex.capychalibrary.CaptchaUtils;
import com.lannorex.capychalibrary.bean.CaptchaBean;
import com.lannorex.capychalibrary.bean.CaptchaConfigBean;

import java.util.ArrayList;
import java.util.List;

public class CaptchaDao {
    private static final String TAG = "Captcha__Dao::";
    /**
     * Supplied by the caller; this class never opens or closes it.
     */
    private SQLiteDatabase mDatabase;

    public CaptchaDao(SQLiteDatabase sqLiteDatabase) {
        this.mDatabase = sqLiteDatabase;
    }

    public synchronized boolean insert(Activity activity, int captchaType, String detailInfo) {
        boolean isRet = false;
        try {
            CaptchaBean bean = new CaptchaBean();
            bean.setCaptchaType(captchaType);
            // A non-null detailInfo is stored and also sets trigger type 1, so the later count
            // matches only rows with the same detail text. A null leaves the column at its table
            // default and counts every row of the type.
            if (detailInfo != null) {
                mDatabase.execSQL("insert into captcha (strikeType,detailInfo,timeStamp) values(?,?,?)", new Object[]{captchaType, detailInfo, System.currentTimeMillis()});
                bean.setDetailInfo(detailInfo);
                bean.setTriggerType(1);
            } else {
                mDatabase.execSQL("insert into captcha (strikeType,timeStamp) values(?,?)", new Object[]{captchaType, System.currentTimeMillis()});
            }
            // The check runs after the row is written, so the new event already counts toward the
            // threshold.
            queryCaptchaFromType(activity, bean);
            isRet = true;
        } catch (Exception e) {
        }
        return isRet;
    }

    public synchronized boolean deleteFromStrikeType(int strikeType) {
        boolean isRet = false;
        try {
            mDatabase.execSQL("delete from captcha where strikeType =" + strikeType);
            isRet = true;
        } catch (Exception e) {
        }
        return isRet;
    }

    public synchronized boolean deleteAll() {
        boolean isRet = false;
        try {
            mDatabase.execSQL("delete from captcha");
            isRet = true;
        } catch (Exception e) {
        }
        return isRet;
    }

    public synchronized void queryCaptchaFromType(Activity activity, CaptchaBean captchaBean) {
        boolean isTrigger = false;
        CaptchaConfigBean configBean = null;
        // An empty rule list skips the loop, leaving isTrigger false so nothing is shown.
        ArrayList<CaptchaConfigBean> configBeans = queryConfigBean(captchaBean.getCaptchaType());
        for (int i = 0; i < configBeans.size(); i++) {
            int count = 0;
            configBean = configBeans.get(i);
            // The window starts at now minus minutes times 60000 ms. For example, a 5-minute rule
            // at now = 1,000,000 ms counts rows with timeStamp >= 700,000.
            String queryCount = "select count(1) from captcha where strikeType = " + captchaBean.getCaptchaType() + " and timeStamp>=" + (System.currentTimeMillis() - configBean.getMinutes() * 60000);
            String[] queryArgs = null;
            if (captchaBean.getTriggerType() == 1) {
                queryCount = queryCount + " and detailInfo = ?";
                queryArgs = new String[]{String.valueOf(captchaBean.getDetailInfo())};
            }
            Cursor cursor = null;
            try {
                cursor = mDatabase.rawQuery(queryCount, queryArgs);
                cursor.moveToFirst();
                // If the query throws, count stays 0, so this rule cannot trigger.
                count = cursor.getInt(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Rules are tried in list order and the first to reach repeatCounts wins. The break
            // leaves configBean holding that rule for the UI step.
            if (count >= configBean.getRepeatCounts()) {
                isTrigger = true;
                break;
            }
        }
        if (isTrigger) {
            // Show the captcha at most once every 5 seconds
            if (System.currentTimeMillis() - CaptchaUtils.showCaptchaTime >= 5000) {
                // The shared timestamp is set before the UI task is posted, so a second trigger
                // within 5000 ms is dropped even if the first has not yet appeared.
                CaptchaUtils.showCaptchaTime = System.currentTimeMillis();
                final CaptchaConfigBean finalConfigBean = configBean;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A pending record is written only when none exists, so an earlier
                        // unfinished one is kept rather than duplicated.
                        if (queryUnComplete().length == 0) {
                            insertUnComplete(captchaBean.getCaptchaType(), finalConfigBean.getTriggerID());
                        }
                        CaptchaDBUtils.showCaptchaManager(activity, finalConfigBean, captchaBean);
                    }
                });
            }
        }
    }

    /**
     * Parses the whole CaptchaDBUtils.configJson string on every call and keeps, in JSON order,
     * the entries whose configID equals the given type. It does not touch the database.
     */
    public static ArrayList<CaptchaConfigBean> queryConfigBean(int configID) {
        ArrayList<CaptchaConfigBean> configBeans = new ArrayList<>();
        String configBeanJson = CaptchaDBUtils.configJson;
        Log.d(TAG, "insertData:::: " + configBeanJson);
        List<CaptchaConfigBean> beanList = new Gson().fromJson(configBeanJson, new TypeToken<List<CaptchaConfigBean>>() {
        }.getType());
        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getConfigID() == configID) {
                    configBeans.add(beanList.get(i));
                }
            }
        }
        return configBeans;
    }

    public synchronized boolean insertUnComplete(int captchaType, int triggerID) {
        boolean isRet = false;
        try {
            mDatabase.execSQL("insert into uncompleteverfy (strikeType,triggerID) values(?,?)", new Object[]{captchaType, triggerID});
            isRet = true;
        } catch (Exception e) {
        }
        return isRet;
    }

    public synchronized boolean deleteUnComplete() {
        boolean isRet = false;
        try {
            mDatabase.execSQL("delete from uncompleteverfy");
            isRet = true;
        } catch (Exception e) {
        }
        return isRet;
    }

    /**
     * Returns an empty array when the table has no rows, otherwise a pair of strikeType and
     * triggerID. With several rows each overwrites the last, so the final row read is returned. An
     * error is printed and whatever was filled so far is returned.
     */
    public synchronized int[] queryUnComplete() {
        int[] uncompleteVerifyCaptcha = new int[0];
        try {
            Cursor cursor = mDatabase.rawQuery("select * from uncompleteverfy", null);
            while (cursor.moveToNext()) {
                uncompleteVerifyCaptcha = new int[2];
                int strikeType = cursor.getInt(cursor.getColumnIndex("strikeType"));
                int triggerID = cursor.getInt(cursor.getColumnIndex("triggerID"));
                uncompleteVerifyCaptcha[0] = strikeType;
                uncompleteVerifyCaptcha[1] = triggerID;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uncompleteVerifyCaptcha;
    }
}
