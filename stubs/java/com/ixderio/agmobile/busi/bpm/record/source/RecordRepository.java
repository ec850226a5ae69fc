// Stand-in for the maker's framework record repository (busi.bpm, not served by any registry);
// written from this app's callers. Handed out by BpmInjection.provideRecordRepository.
package com.ixderio.agmobile.busi.bpm.record.source;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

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
    public Observable<FormRecord> getRecord(String recordId) {
        return Observable.fromCallable(() -> {
            FormRecord record = read(fileOf(recordId));
            if (record == null) {
                throw new NoSuchElementException("no record " + recordId);
            }
            return record;
        });
    }

    @Override
    public Observable<List<FormRecord>> getRecords(String formCode) {
        return Observable.fromCallable(() -> {
            List<FormRecord> records = new ArrayList<>();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    FormRecord record = read(file);
                    if (record != null && (formCode == null || formCode.equals(record.getFormCode()))) {
                        records.add(record);
                    }
                }
            }
            Collections.sort(records, (a, b) -> Long.compare(b.getSaveTime(), a.getSaveTime()));
            return records;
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

    private static FormRecord read(File file) throws IOException {
        synchronized (LOCK) {
            if (!file.isFile()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (FormRecord) in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }
}
