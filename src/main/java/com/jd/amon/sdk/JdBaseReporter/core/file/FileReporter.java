/*
 * File-backed channel: store appends each record as one JSON line to report_records.txt in the
 * app's files directory, pending parses the whole file back, and clear deletes it after a
 * successful upload.
 */
package com.jd.amon.sdk.JdBaseReporter.core.file;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.amon.sdk.JdBaseReporter.core.ReportChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Channel keeping records in a file (one JSON record a line) until uploaded, so they outlive the
 * process.
 */
public class FileReporter extends ReportChannel {

    private final File file;

    public FileReporter(Context context) {
        super(context);
        file = new File(context.getFilesDir(), "report_records.txt");
    }

    @Override
    protected void store(JSONArray records) throws Exception {
        // Append mode, so records from earlier runs stay until clear.
        try (Writer writer = new FileWriter(file, true)) {
            for (Object record : records) {
                writer.write(JSON.toJSONString(record) + "\n");
            }
        }
    }

    @Override
    protected JSONArray pending() throws Exception {
        JSONArray records = new JSONArray();
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // Blank lines are skipped.
                    if (!line.isEmpty()) {
                        records.add(JSON.parseObject(line));
                    }
                }
            }
        }
        return records;
    }

    @Override
    protected void clear() {
        // Deleting the file empties the store; the next store creates it again.
        file.delete();
    }
}
