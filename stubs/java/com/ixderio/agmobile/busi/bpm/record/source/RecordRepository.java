// Stand-in for the maker's framework record repository (busi.bpm, not served by any registry);
// written from this app's callers. Handed out by BpmInjection.provideRecordRepository.
package com.ixderio.agmobile.busi.bpm.record.source;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import io.reactivex.Observable;

/** Keeps each record as one serialized file under the app's files dir ("bpm_records/"). */
public class RecordRepository implements IRecordRepository {

    private static final Object LOCK = new Object();
    private final File dir;

    public RecordRepository(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "bpm_records");
    }

    @Override
    public Observable<FormRecord> saveRecord(FormRecord record) {
        return Observable.fromCallable(() -> {
            record.setSaveTime(System.currentTimeMillis());
            synchronized (LOCK) {
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(record.getId())))) {
                    out.writeObject(record);
                }
            }
            return record;
        });
    }

    @Override
    public Observable<Boolean> deleteRecord(FormRecord record) {
        return Observable.fromCallable(() -> {
            synchronized (LOCK) {
                File file = fileOf(record.getId());
                return file.exists() && file.delete();
            }
        });
    }

    private File fileOf(String recordId) {
        if (recordId == null || recordId.contains("/") || recordId.contains("..")) {
            throw new IllegalArgumentException("bad record id " + recordId);
        }
        return new File(dir, recordId + ".rec");
    }
}
