/*
 * Persists download records as fastjson strings in the private SharedPreferences file
 * "download_record", one entry per record id, behind an eagerly built singleton. A caller builds a
 * record from UpgradeInfo with createRecord and stores it with saveRecord. After that, the update
 * methods read the entry, change one field and write it back through updateRecord. Those updates
 * act only on ids already stored: a missing id makes them return false, and a record deleted
 * between the read and the write is not recreated. Every read goes back to the preferences, so the
 * stored JSON is the only shared state.
 */
package com.letv.sdk.upgrade.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.utils.ContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DownloadRecordManager {

    private static final DownloadRecordManager instance = new DownloadRecordManager();

    @NonNull
    public static DownloadRecordManager getInstance() {
        return instance;
    }

    private DownloadRecordManager() {
        super();
    }

    @Nullable
    DownloadRecord getRecord(@NonNull String id) {
        // Null when the id has no entry; parseRecord passes that null through as "no record".
        String record = getPreferences().getString(id, null);
        return parseRecord(record);
    }

    @NonNull
    List<DownloadRecord> getAllRecords() {
        // Assumes every entry in the file is a JSON string; a value of any other type would fail
        // the String cast below.
        Map<String, ?> map = getPreferences().getAll();
        List<DownloadRecord> records = new ArrayList<>();

        for (String key : map.keySet()) {
            String record = (String) map.get(key);
            DownloadRecord downloadRecord = parseRecord(record);

            if (downloadRecord != null)
                records.add(downloadRecord);
        }

        return records;
    }

    // Saves the record only if one already exists for its id; always reports success.
    boolean updateRecord(@NonNull DownloadRecord record) {
        String id = record.getId();

        if (hasRecord(id)) {
            saveRecord(record);
        }

        return true;
    }

    /**
     * Overwrites any entry with the same id. apply() changes the in-memory preferences at once and
     * writes to disk in the background, so a following getRecord already sees the new JSON.
     */
    void saveRecord(@NonNull DownloadRecord record) {
        SharedPreferences pref = getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        String json = JSON.toJSONString(record);
        editor.putString(record.getId(), json).apply();
    }

    boolean hasRecord(@NonNull String id) {
        return getPreferences().contains(id);
    }

    void deleteRecord(@NonNull String id) {
        SharedPreferences pref = getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(id).apply();
    }

    /**
     * Builds an unsaved record in state READY with zero bytes downloaded; nothing is stored until
     * saveRecord is called with it.
     */
    @NonNull
    DownloadRecord createRecord(@NonNull UpgradeInfo upgradeInfo, @NonNull String filePath) {
        DownloadRecord record = new DownloadRecord();
        record.setId(upgradeInfo.getId());
        record.setStatus(upgradeInfo.getStatus());
        record.setMessage(upgradeInfo.getMessage());
        record.setDescription(upgradeInfo.getDescription());
        record.setVersionUrl(upgradeInfo.getVersionUrl());
        record.setVersionName(upgradeInfo.getVersionName());
        record.setState(DownloadStatus.READY.name());
        record.setLocalPath(filePath);
        record.setDownloadedSize(0);
        return record;
    }

    boolean updateDownloadedSize(@NonNull String id, long downloadedSize, long lastTime) {
        boolean updated;
        DownloadRecord record = getRecord(id);

        if (record == null) {
            updated = false;
        } else {
            record.setDownloadedSize(downloadedSize);
            updated = updateRecord(record);
        }

        return updated;
    }

    long getDownloadedSize(@NonNull String id) {
        DownloadRecord record = getRecord(id);
        // -1 marks a missing record, which keeps it apart from a stored record that has 0 bytes
        // downloaded.
        return record == null ? -1 : record.getDownloadedSize();
    }

    boolean updateState(@NonNull String id, @NonNull String state) {
        boolean updated;
        DownloadRecord record = getRecord(id);

        if (record == null) {
            updated = false;
        } else {
            record.setState(state);
            updated = updateRecord(record);
        }

        return updated;
    }

    boolean updateVersionUrl(@NonNull UpgradeInfo info, @NonNull String versionUrl) {
        boolean updated;
        DownloadRecord record = getRecord(info.getId());

        if (record == null) {
            updated = false;
        } else {
            record.setVersionUrl(versionUrl);
            updated = updateRecord(record);
        }

        return updated;
    }

    @Nullable
    private DownloadRecord parseRecord(@Nullable String record) {
        // The anonymous TypeReference gives fastjson the target type; null input skips parsing
        // entirely.
        return record == null ? null : JSON.parseObject(record, new TypeReference<DownloadRecord>() {});
    }

    private SharedPreferences getPreferences() {
        Context context = ContextProvider.getAppContext();
        return context.getSharedPreferences("download_record", Context.MODE_PRIVATE);
    }
}
