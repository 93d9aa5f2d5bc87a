/*
 * Produces two device identifiers and copies each into several stores so it can be recovered after
 * some stores are lost. getDeviceId resolves the BAIDU_ID_KEY-based id once per process through
 * initBaiduId and appends the reversed IMEI on every call. getCachedDeviceId resolves the
 * PM_ID_KEY id once through resolveDeviceId, which searches system settings, preferences and
 * encrypted files on external storage in a fixed order. Both resolvers throw SecurityException
 * unless WRITE_SETTINGS, READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted, and their
 * results are kept in static fields filled under the class lock.
 */
package com.belrito.market.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrito.commonlib.util.AesCipher;
import com.belrito.commonlib.util.HashUtils;
import com.belrito.commonlib.util.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdHelper {

    private static final String BD_SETTING_KEY = "bd_setting_i";
    private static final String BAIDU_ID_KEY = "com.baidu.deviceid";
    private static final String BAIDU_PACKAGE = "com.baidu";
    private static final String BAIDU_CUID_FILE = "baidu/.cuid";
    private static final String BAIDU_CUID_BACKUP_FILE = "backups/.SystemConfig/.cuid";
    /**
     * Used as both AesCipher arguments for the BAIDU_CUID files, whose plaintext is key=value with
     * the IMEI or bdSetting as the key.
     */
    private static final String ENCRYPT_KEY = "CUID_FILE_KEY_16";

    /**
     * PM_ID_KEY names both the settings entry and the preferences entry, and it is also the key
     * part of the PM_CUID_FILE plaintext.
     */
    private static final String PM_ID_KEY = "com.belrito.deviceid0413";
    private static final String PM_CUID_FILE = "backups/.SystemConfig/.pm0413_cuid";
    private static final String PM_ENCRYPT_KEY = "PMID_FILE_KEY_16";

    /**
     * Each stays null until its resolver first returns.
     */
    private static String cachedDeviceId = null;
    private static String cachedPmDeviceId = null;

    public static String getDeviceId(Context context) {
        if (cachedDeviceId == null) {
            synchronized (DeviceIdHelper.class) {
                if (cachedDeviceId == null) {
                    cachedDeviceId = initBaiduId(context);
                }
            }
        }

        // The IMEI is read on every call and is not cached. Example: cached id ABC with IMEI 12345
        // gives ABC|54321, and with no IMEI it gives ABC|0.
        String imei = getImei(context);
        String deviceId = "";
        if (TextUtils.isEmpty(imei)) {
            deviceId = cachedDeviceId + "|0";
        } else {
            StringBuffer sb = new StringBuffer(imei);
            deviceId = cachedDeviceId + "|" + sb.reverse().toString();
        }
        return deviceId;
    }

    /**
     * 获取缓存的设备Id
     */
    public static String getCachedDeviceId(Context context) {
        if (cachedPmDeviceId == null) {
            synchronized (DeviceIdHelper.class) {
                if (cachedPmDeviceId == null) {
                    // A SecurityException from resolveDeviceId propagates and leaves the cache
                    // null, so the next call tries again.
                    cachedPmDeviceId = resolveDeviceId(context);
                }
            }
        }
        return cachedPmDeviceId;
    }

    private static String readSystemSetting(Context context, String key) {
        String value = null;
        try {
            // Any Throwable yields null, and callers treat null as a missing value.
            value = Settings.System.getString(context.getContentResolver(), key);
        } catch (Throwable ignore) {
        }
        return value;
    }

    private static boolean writeSystemSetting(Context context, String key, String value) {
        boolean flag = false;
        try {
            // Returns false when the write throws. Callers ignore the result, so a failed write
            // only leaves that store unfilled.
            flag = Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Throwable ignore) {
        }
        return flag;
    }

    /**
     * 把DeviceId写入相关的地方保存起来
     */
    private static String saveDeviceId(Context context, String systemKey, String deviceId) {
        // Fills the PM_ID_KEY setting, the hashed systemKey setting, PM_CUID_FILE and preferences
        // every time, and overwrites an existing file.
        writeSystemSetting(context, PM_ID_KEY, deviceId);
        writeSystemSetting(context, systemKey, deviceId);
        //保存到文件
        writeIdToFile(PM_ID_KEY, deviceId, PM_ENCRYPT_KEY, PM_CUID_FILE);
        PrefUtils.putString(PM_ID_KEY, deviceId);
        return deviceId;
    }

    private static String resolveDeviceId(Context context) {
        requirePermission(context, Manifest.permission.WRITE_SETTINGS);
        requirePermission(context, Manifest.permission.READ_PHONE_STATE);
        requirePermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //先读取自己的设备Id
        String pmDeviceId = readSystemSetting(context, PM_ID_KEY);
        // Lookup order is the PM_ID_KEY setting, the hashed-key setting, preferences,
        // PM_CUID_FILE, the BAIDU_ID_KEY setting, the hashed BAIDU setting, the two BAIDU files,
        // and then a new id; the first non-empty value wins. The first two branches use this
        // preferences value only to decide whether preferences need filling.
        String prefsDeviceId = PrefUtils.getString(PM_ID_KEY);
        if (!TextUtils.isEmpty(pmDeviceId)) {
            //如果没有在文件没有找到，则保存到文件
            if (!new File(Environment.getExternalStorageDirectory(), PM_CUID_FILE).exists()) {
                writeIdToFile(PM_ID_KEY, pmDeviceId, PM_ENCRYPT_KEY, PM_CUID_FILE);
            }

            if (TextUtils.isEmpty(prefsDeviceId)) {
                PrefUtils.putString(PM_ID_KEY, pmDeviceId);
            }
            return pmDeviceId;
        }

        //然后计算旧的系统全局的设备Id
        String pmSbtemKey = HashUtils.hash(PM_ID_KEY).toUpperCase();
        // The legacy key is the upper-cased HashUtils.hash of PM_ID_KEY. Copying a hit to
        // PM_ID_KEY lets the first branch find it on the next resolve.
        pmDeviceId = readSystemSetting(context, pmSbtemKey);
        if (!TextUtils.isEmpty(pmDeviceId)) {
            //保存到全局的地方
            writeSystemSetting(context, PM_ID_KEY, pmDeviceId);

            //如果没有在文件没有找到，则保存到文件
            if (!new File(Environment.getExternalStorageDirectory(), PM_CUID_FILE).exists()) {
                writeIdToFile(PM_ID_KEY, pmDeviceId, PM_ENCRYPT_KEY, PM_CUID_FILE);
            }

            if (TextUtils.isEmpty(prefsDeviceId)) {
                PrefUtils.putString(PM_ID_KEY, pmDeviceId);
            }

            return pmDeviceId;
        }

        // This branch is reached only when both settings keys are empty, so a settings value
        // always wins over a different preferences value. Both settings keys are refilled here.
        if (!TextUtils.isEmpty(prefsDeviceId)) {
            writeSystemSetting(context, pmSbtemKey, prefsDeviceId);
            writeSystemSetting(context, PM_ID_KEY, prefsDeviceId);

            //如果没有在文件没有找到，则保存到文件
            if (!new File(Environment.getExternalStorageDirectory(), PM_CUID_FILE).exists()) {
                writeIdToFile(PM_ID_KEY, prefsDeviceId, PM_ENCRYPT_KEY, PM_CUID_FILE);
            }
            return prefsDeviceId;
        }

        //从文件里面读取
        pmDeviceId = readIdFromFile(PM_ID_KEY, PM_ENCRYPT_KEY, PM_CUID_FILE);
        if (!TextUtils.isEmpty(pmDeviceId)) {
            //保存到其它的地方去
            writeSystemSetting(context, pmSbtemKey, pmDeviceId);
            writeSystemSetting(context, PM_ID_KEY, pmDeviceId);
            PrefUtils.putString(PM_ID_KEY, pmDeviceId);

            return pmDeviceId;
        }

        //然后使用百度的Id
        String baiduDvieceId = readSystemSetting(context, BAIDU_ID_KEY);
        // From here on, every hit goes through saveDeviceId, which also fills both PM settings
        // keys, PM_CUID_FILE and preferences.
        if (!TextUtils.isEmpty(baiduDvieceId)) {
            return saveDeviceId(context, pmSbtemKey, baiduDvieceId);
        }


        // Either value may be empty. Together they form the hashed settings key below, and the
        // IMEI is the key expected inside the BAIDU files.
        String imei = getImei(context);
        String androidId = getAndroidId(context);

        //计算的到百度的Id
        String baiduSystemKey = HashUtils.hash(BAIDU_PACKAGE + imei + androidId).toUpperCase();
        baiduDvieceId = readSystemSetting(context, baiduSystemKey);
        if (!TextUtils.isEmpty(baiduDvieceId)) {
            return saveDeviceId(context, pmSbtemKey, baiduDvieceId);
        }

        //然后从文件中获取百度的Id
        baiduDvieceId = readIdFromFile(imei, ENCRYPT_KEY, BAIDU_CUID_FILE);
        // readIdFromFile returns empty for an empty key, so without an IMEI both BAIDU file
        // lookups miss.
        if (!TextUtils.isEmpty(baiduDvieceId)) {
            return saveDeviceId(context, pmSbtemKey, baiduDvieceId);
        }

        //然后从百度的备份文件中获取
        baiduDvieceId = readIdFromFile(imei, ENCRYPT_KEY, BAIDU_CUID_BACKUP_FILE);
        // If this backup also misses, the new id is the upper-cased hash of IMEI, Android ID and a
        // random UUID, so each fresh generation gives a different id.
        if (!TextUtils.isEmpty(baiduDvieceId)) {
            return saveDeviceId(context, pmSbtemKey, baiduDvieceId);
        }


        //如果都没有找到，则生成一个新的
        return saveDeviceId(context, pmSbtemKey, HashUtils.hash(imei + androidId + UUID.randomUUID().toString()).toUpperCase());
    }

    private static String initBaiduId(Context context) {

        requirePermission(context, Manifest.permission.WRITE_SETTINGS);
        requirePermission(context, Manifest.permission.READ_PHONE_STATE);
        requirePermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String cuid = null;
        boolean stopProtected = false;
        String bdSetting = "";
        // bdSetting is the stored BD_SETTING_KEY value, or the IMEI on the first run, and it is
        // written back so later runs use the same value. With no IMEI it is empty and the BAIDU
        // file steps do nothing. Any exception here switches to the fallback below.
        try {
            bdSetting = Settings.System.getString(context.getContentResolver(), BD_SETTING_KEY);
            if (bdSetting == null) {
                bdSetting = getImei(context);
            }
            Settings.System.putString(context.getContentResolver(), BD_SETTING_KEY, bdSetting);
        } catch (Exception localException) {
            Log.e("DeviceId", "Settings.System.getString or putString failed", localException);
            stopProtected = true;
        }


        String androidId = getAndroidId(context);

        // When settings are unusable, the id is only the upper-cased hash of BAIDU_PACKAGE plus
        // Android ID. It is the same on every run for that Android ID and is written to no store.
        if (stopProtected) {
            String code = BAIDU_PACKAGE + androidId;
            cuid = HashUtils.hash(code).toUpperCase();
            return cuid;
        }

        //读取键值下相关内容
        cuid = Settings.System.getString(context.getContentResolver(), BAIDU_ID_KEY);
        // key stays null only when BAIDU_ID_KEY already held a value. The later blocks that write
        // under key run only when cuid was empty, so key is set by then.
        String key = null;
        if (TextUtils.isEmpty(cuid)) {
            key = HashUtils.hash(BAIDU_PACKAGE + bdSetting + androidId).toUpperCase();
            cuid = Settings.System.getString(context.getContentResolver(), key);
            if (!TextUtils.isEmpty(cuid)) {
                Settings.System.putString(context.getContentResolver(), BAIDU_ID_KEY, cuid);
                //保存到文件
                writeIdToFile(bdSetting, cuid, ENCRYPT_KEY, BAIDU_CUID_FILE);
            }
        }

        //从文件中读取
        if (TextUtils.isEmpty(cuid)) {
            // A file hit is copied to both settings keys, while the file itself is left as it is.
            cuid = readIdFromFile(bdSetting, ENCRYPT_KEY, BAIDU_CUID_FILE);
            if (!TextUtils.isEmpty(cuid)) {
                Settings.System.putString(context.getContentResolver(), key, cuid);
                Settings.System.putString(context.getContentResolver(), BAIDU_ID_KEY, cuid);
            }
        }

        //生成新的
        if (TextUtils.isEmpty(cuid)) {
            // The new id is the upper-cased hash of bdSetting, Android ID and a random UUID, and
            // it is saved to both settings keys and BAIDU_CUID_FILE.
            String code = bdSetting + androidId + UUID.randomUUID().toString();
            cuid = HashUtils.hash(code).toUpperCase();
            Settings.System.putString(context.getContentResolver(), key, cuid);
            Settings.System.putString(context.getContentResolver(), BAIDU_ID_KEY, cuid);

            //保存到文件
            writeIdToFile(bdSetting, cuid, ENCRYPT_KEY, BAIDU_CUID_FILE);
        }

        return cuid;

    }

    /**
     * 获取手机IMEI号,获取不到时返回空字符串
     */
    private static String getImei(Context context) {
        String realIMEI = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // TelephonyManager.getDeviceId can return null. Null becomes an empty string so
            // callers can concatenate the result, and a missing TelephonyManager also gives an
            // empty string.
            realIMEI = tm.getDeviceId();
            if (TextUtils.isEmpty(realIMEI)) {
                realIMEI = "";
            }
        }
        return realIMEI;
    }

    /**
     * 获取AndroidId,获取不到时返回空字符串
     */
    private static String getAndroidId(Context c) {
        String androidId = Settings.Secure.getString(
                c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return androidId;
    }

    private static void requirePermission(Context c, String permission) {
        if (c.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires permission " + permission);
        }
    }

    private static String readIdFromFile(String key, String encryptKey, String path) {
        String fileContent = "";
        String value = "";

        // An empty key could never match the stored one, so the file is not opened.
        if (TextUtils.isEmpty(key)) {
            return value;
        }

        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            FileReader reader = new FileReader(file);
            BufferedReader bReader = new BufferedReader(reader);
            String tmpString = null;
            StringBuilder sb = new StringBuilder();
            while ((tmpString = bReader.readLine()) != null) {
                sb.append(tmpString).append("\r\n");
            }
            bReader.close();
            fileContent = sb.toString();

            byte[] data = Base64Codec.decode(fileContent.getBytes());
            byte[] uncodedBytes = AesCipher.decrypt(encryptKey, encryptKey, data);
            // The plaintext must split into exactly a key and a value, and the key must equal the
            // requested one. Example: key 123 with plaintext 123=ABC gives ABC, while 123= splits
            // into one part and gives empty, as does a value that contains another =.
            String[] str = new String(uncodedBytes).split("=");
            if (str != null && str.length == 2 && key.equals(str[0])) {
                value = str[1];
            } else {
                value = "";
            }
        } catch (FileNotFoundException fileNotFoundException) {
        } catch (IOException e) {
        } catch (Exception e) {
        }

        // A missing file, a decryption failure or any other exception also ends as an empty
        // string.
        return value;
    }

    private static void writeIdToFile(String key, String value, String encryptKey, String path) {
        if (!TextUtils.isEmpty(key)) {
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append("=");
            sb.append(value);

            File file = new File(Environment.getExternalStorageDirectory(), path);
            try {
                // The path is relative to the external storage root, and missing parent folders
                // are created first.
                File pFolder = new File(file.getParent());
                pFolder.mkdirs();
                // The file is truncated and receives the Base64Codec encoding of the AesCipher
                // output, with encryptKey given as both cipher arguments. Every error is
                // swallowed.
                FileWriter writer = new FileWriter(file, false);
                byte[] data = AesCipher.encrypt(encryptKey, encryptKey, sb.toString().getBytes());
                writer.write(Base64Codec.encode(data, "utf-8"));
                writer.flush();
                writer.close();

            } catch (IOException e) {
            } catch (Exception e) {
            }

        }
    }


}
