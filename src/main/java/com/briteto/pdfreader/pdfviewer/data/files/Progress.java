/*
 * Tracks a batch of operations toward a fixed total, keeping one record per finished item with an
 * optional success flag and payload, and counting successes and failures.
 */
package com.briteto.pdfreader.pdfviewer.data.files;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Progress<P> {

	private int totalSuccess;
	private int totalFailure;
	private int totalProgress;
	private List<ProgressRecord<P>> progressRecords;

	public Progress(int totalProgress) {
		reset(totalProgress);
	}

	/**
	 * Starts a fresh record list, so lists returned earlier keep the old records.
	 */
	public void reset(int totalProgress) {
		this.totalProgress = totalProgress;
		this.totalSuccess = 0;
		this.totalFailure = 0;
		this.progressRecords = new ArrayList<>();
	}

	public int getTotalProgress() {
		return totalProgress;
	}

	public int getCurrentProgress() {
		return progressRecords.size();
	}

	/**
	 * Integer percentage: 3 records of 8 gives 37; a zero total gives 0.
	 */
	public int getPercentProgress() {return totalProgress == 0 ? 0 : progressRecords.size() * 100 / totalProgress;}

	public int getTotalSuccessRecord() {
		return totalSuccess;
	}

	public int getTotalFailureRecord() {
		return totalFailure;
	}

	public boolean isComplete() {
		return totalProgress == progressRecords.size();
	}

	public boolean hasProgressRecord() {
		return !progressRecords.isEmpty();
	}

	public List<ProgressRecord<P>> getProgressRecord() {
		return Collections.unmodifiableList(progressRecords);
	}

	/**
	 * Throws when no record has been added yet.
	 */
	public ProgressRecord<P> getLastProgressRecord() {
		return progressRecords.get(progressRecords.size() - 1);
	}

	/**
	 * Records after the total is reached are dropped, so a total of 0 accepts none; a null success
	 * flag counts toward progress but toward neither tally.
	 */
	public Progress<P> addProgressRecord(ProgressRecord<P> progressRecord) {
		if (isComplete()) return this;
		this.progressRecords.add(progressRecord);
		if (progressRecord.success == Boolean.TRUE) this.totalSuccess++;
		else if (progressRecord.success == Boolean.FALSE) this.totalFailure++;
		return this;
	}

	public static class ProgressRecord<P> {
		public final Boolean success;
		public final P payload;

		public ProgressRecord(Boolean success, P payload) {
			this.success = success;
			this.payload = payload;
		}
	}

}
