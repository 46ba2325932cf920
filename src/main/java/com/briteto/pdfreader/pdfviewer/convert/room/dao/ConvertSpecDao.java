/*
 * Declares the storage operations for ConvertSpec records: insert, update, delete by object or by
 * uuid, an observable list of all records, and lookups by uuid or by oldest in a WorkInfo.State.
 */
package com.briteto.pdfreader.pdfviewer.convert.room.dao;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

import java.util.List;

public interface ConvertSpecDao {
    void insert(ConvertSpec convertSpec);

    void delete(ConvertSpec convertSpec);

    void update(ConvertSpec convertSpec);

    void delete(String uuid);

    LiveData<List<ConvertSpec>> getAllConvert();

    ConvertSpec findByUuid(String uuid);

    ConvertSpec findOldestByState(WorkInfo.State state);
}
