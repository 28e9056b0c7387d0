/*
 * Prints an existing file through the Android print framework. FsPrintPdf asks for landscape A4 in
 * colour, starts a job whose adapter is this class, and keeps that job in the static printJob. The
 * framework then drives onStart, onLayout, onWrite and onFinish; onWrite copies the file bytes
 * unchanged into the spooler's descriptor. Start, cancel, success and error are reported to the
 * OnPrintCallback as string codes. monitorJob polls the shared job and reports its state to the
 * same callback as numbers.
 */
package com.zensavan.fsk.met;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.OnPrintCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ErrorLogger;
import unnamed.HealthCheckTask;

public class FsPrintTools extends PrintDocumentAdapter {
	public final String filePath;
	public final OnPrintCallback callback;

	/**
	 * Holds the job most recently started by FsPrintPdf and is shared by all instances, so a
	 * second print replaces it and monitorJob watches only the latest job.
	 */
	public static PrintJob printJob;

	public static final int PRINT_START = 323434345;
	public static final int PRINT_ERROR = 24333333;
	public static final int PRINT_OK = 123243466;
	public static final int PRINT_CANCEL = 23543425;
	public static final int PRINT_STATE = 444545455;
	public static final int PRINT_FINISH = 25456442;

	@SuppressWarnings("all")
	public static void FsPrintPdf(Activity activity, @NonNull String nameStr, @NonNull String filePath, OnPrintCallback callback) {
		PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		PrintAttributes.Builder builder = new PrintAttributes.Builder();
		builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
		PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
		// asLandscape swaps the A4 width and height, so the pages are requested in landscape.
		mediaSize = mediaSize.asLandscape();
		builder.setMediaSize(mediaSize);
		printJob = printManager.print(nameStr, new FsPrintTools(activity.getApplicationContext(), filePath, callback), builder.build());
	}

	public FsPrintTools(Context context, @NonNull String filePath, OnPrintCallback callback) {
		this.filePath = filePath;
		this.callback = callback;
	}

	@SuppressWarnings("all")
	@Override
	public void onLayout(PrintAttributes oldPrint, PrintAttributes newPrint, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
		// A cancelled layout is reported to both the framework and the caller, with code "1", and
		// nothing is laid out.
		if (cancel.isCanceled()) {
			callback.onLayoutCancelled();
			this.callback.onCancel("1");
			return;
		}
		// The file path also serves as the document name, and the page count is left unknown
		// because nothing here parses the file.
		PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(filePath);
		builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
				.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
		// The flag tells the framework the layout changed whenever the attributes differ; on the
		// first layout oldPrint is null, so equals gives false and true is passed.
		callback.onLayoutFinished(builder.build(), !newPrint.equals(oldPrint));
	}

	@Override
	public void onStart() {
		super.onStart();
		this.callback.onStart("5");
	}

	@SuppressWarnings("all")
	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel, WriteResultCallback callback) {
		if (cancel.isCanceled()) {
			callback.onWriteCancelled();
			this.callback.onCancel("1");
			return;
		}
		InputStream input = null;
		FileOutputStream output = null;
		try {
			File file = new File(filePath);
			input = new FileInputStream(file);
			output = new FileOutputStream(destination.getFileDescriptor());
			// Copies in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452 bytes
			// before read returns -1.
			byte[] buffer = new byte[1024];
			int bytesRead;
			// read returns -1 at end of file. A cancel during the copy stops the loop and reports
			// the write cancelled.
			while ((bytesRead = input.read(buffer)) >= 0) {
				if (cancel.isCanceled()) {
					callback.onWriteCancelled();
					this.callback.onCancel("1");
					return;
				}
				output.write(buffer, 0, bytesRead);
			}
			// Success reports all pages whatever ranges were requested, then sends code "4".
			callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
			this.callback.onOk("4");
		} catch (Exception e) {
			// Any failure, such as a missing file, fails the write with the exception message and
			// sends code "2".
			callback.onWriteFailed(e.getMessage());
			this.callback.onError("2");
		} finally {
			// Output is opened after input, so a non-null output means both streams exist; a close
			// failure sends code "3".
			if (output != null) {
				try {
					input.close();
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
					this.callback.onError("3");
				}
			}
		}
	}

	@Override
	public void onFinish() {
		// Starts a new thread that runs HealthCheckTask with this adapter and 7, before the
		// superclass finish runs.
		new Thread(new HealthCheckTask(FsPrintTools.this, 7)).start();
		super.onFinish();
	}

	// Polls the current print job and reports its state until it ends.
	@SuppressWarnings("all")
	public final void monitorJob() {
		// Does nothing when no job was started or its info is unavailable; otherwise it blocks the
		// calling thread between polls.
		if (printJob != null && printJob.getInfo() != null) {
			while (true) {
				// The checks run in this order on each pass: a blocked job is cancelled and
				// reported as 3; cancelled (4), completed (7) and failed (5) end the loop; started
				// reports 2, then 6 after 300 ms; queued reports 1.
				if (printJob.isBlocked()) {
					printJob.cancel();
					callback.onState(3);
				} else if (printJob.isCancelled()) {
					callback.onState(4);
					break;
				} else if (printJob.isCompleted()) {
					callback.onState(7);
					break;
				} else if (printJob.isStarted()) {
					callback.onState(2);
					try {
						Thread.sleep(300);
						callback.onState(6);
					} catch (InterruptedException ex) {
						ErrorLogger.log(ex);
						break;
					}
				} else if (printJob.isFailed()) {
					printJob.restart();
					printJob.cancel();
					callback.onState(5);
					break;
				} else if (printJob.isQueued()) {
					callback.onState(1);
				}
				// Each pass waits 2 seconds, and an interrupt here or during the 300 ms wait is
				// logged and ends the monitoring.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					ErrorLogger.log(e);
					break;
				}
			}
		}
	}
}
