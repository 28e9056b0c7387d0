package com.velroren.pyb.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ICancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.ILayoutResultCallback;
import android.print.IPrintDocumentAdapter;
import android.print.IPrintManager;
import android.print.IWriteResultCallback;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJobId;
import android.print.PrintJobInfo;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host code: the device's print system, which Robolectric does not have (no "print" system service
 * and no printing feature, so PrintManager.print answers null and a job goes nowhere). install()
 * gives the host the feature and the system service (IPrintManager) that the framework's
 * PrintManager talks to, unchanged, as a device's print spooler answers it:
 * <ul>
 * <li>print(): the job is created (PrintJobInfo, state created) and its print dialog handed back
 * (an IntentSender, which the app's activity starts);</li>
 * <li>the dialog, with the person choosing to print on the device's one printer, drives the app's
 * PrintDocumentAdapter through the framework's delegate on the app's main thread: start, layout
 * with the job's attributes, write of all pages into the spool file, finish;</li>
 * <li>the printer then takes the written document: queued, started, and completed when it is a
 * PDF (failed otherwise), half a second apart; the app reads these states through PrintJob.</li>
 * </ul>
 * What the printer got is kept ({@link #jobs()}): the job's name, state and document (a spool file
 * in a temporary folder, named on the output when printed).
 */
public final class PrintSpooler {

    /** One print job: what the app asked to print and what reached the printer. */
    public static final class Job {
        public final String name;
        public final PrintAttributes attributes;
        /** The document the app wrote for the printer (null until written). */
        public volatile File document;
        volatile PrintJobInfo info;

        Job(String name, PrintAttributes attributes, PrintJobInfo info) {
            this.name = name;
            this.attributes = attributes;
            this.info = info;
        }

        public int state() {
            return info.getState();
        }
    }

    private static final List<Job> JOBS = new CopyOnWriteArrayList<>();
    private static File spool;

    private PrintSpooler() {
    }

    /** The host has printing and its print service; no job yet. */
    public static void install(Context context) {
        JOBS.clear();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "print":
                            return print(context, (String) args[0], (IPrintDocumentAdapter) args[1],
                                    (PrintAttributes) args[2], (Integer) args[4]);
                        case "getPrintJobInfo":
                            Job job = find((PrintJobId) args[0]);
                            return job == null ? null : new PrintJobInfo(job.info);
                        case "getPrintJobInfos": {
                            List<PrintJobInfo> infos = new ArrayList<>();
                            for (Job j : JOBS) infos.add(new PrintJobInfo(j.info));
                            return infos;
                        }
                        case "cancelPrintJob":
                            setState(find((PrintJobId) args[0]), PrintJobInfo.STATE_CANCELED);
                            return null;
                        case "restartPrintJob":
                            setState(find((PrintJobId) args[0]), PrintJobInfo.STATE_QUEUED);
                            return null;
                        case "asBinder":
                            return new Binder();
                        case "toString":
                            return "the host's print service";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default: {
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) return false;
                            if (type == int.class) return 0;
                            return null;
                        }
                    }
                });
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, service);
    }

    /** The jobs the print service was given, oldest first. */
    public static List<Job> jobs() {
        return new ArrayList<>(JOBS);
    }

    private static Job find(PrintJobId id) {
        for (Job job : JOBS) if (job.info.getId().equals(id)) return job;
        return null;
    }

    private static void setState(Job job, int state) {
        if (job == null) return;
        PrintJobInfo info = new PrintJobInfo(job.info);
        info.setState(state);
        job.info = info;
    }

    private static Bundle print(Context context, String name, IPrintDocumentAdapter adapter,
                                PrintAttributes attributes, int appId) throws IOException {
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(name);
        info.setAttributes(attributes);
        info.setAppId(appId);
        info.setCopies(1);
        info.setCreationTime(System.currentTimeMillis());
        info.setPrinterName("host printer");
        info.setState(PrintJobInfo.STATE_CREATED);
        Job job = new Job(name, attributes, info);
        JOBS.add(job);

        Intent dialog = new Intent("android.print.PRINT_DIALOG").setPackage("com.android.printspooler");
        Bundle out = new Bundle();
        out.putParcelable("android.print.intent.extra.EXTRA_PRINT_JOB", new PrintJobInfo(info));
        out.putParcelable("android.print.intent.extra.EXTRA_PRINT_DIALOG_INTENT",
                PendingIntent.getActivity(context, 0, dialog, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        // the dialog opens once the app's call has returned
        new Handler(Looper.getMainLooper()).post(() -> dialog(job, adapter));
        return out;
    }

    /** The print dialog: the document is laid out and written for the printer, then printed. */
    private static void dialog(Job job, IPrintDocumentAdapter adapter) {
        try {
            if (spool == null) spool = Files.createTempDirectory("pyb-printer").toFile();
            File file = new File(spool, "job-" + JOBS.indexOf(job) + ".pdf");
            IWriteResultCallback written = new IWriteResultCallback.Stub() {
                @Override
                public void onWriteStarted(ICancellationSignal cancellation, int sequence) {
                }

                @Override
                public void onWriteFinished(PageRange[] pages, int sequence) {
                    PrintJobInfo info = new PrintJobInfo(job.info);
                    info.setPages(pages);
                    job.info = info;
                    job.document = file;
                    finish(job, adapter);
                    setState(job, PrintJobInfo.STATE_QUEUED);
                    printer(job);
                }

                @Override
                public void onWriteFailed(CharSequence error, int sequence) {
                    finish(job, adapter);
                    setState(job, PrintJobInfo.STATE_FAILED);
                }

                @Override
                public void onWriteCanceled(int sequence) {
                    finish(job, adapter);
                    setState(job, PrintJobInfo.STATE_CANCELED);
                }
            };
            ILayoutResultCallback laidOut = new ILayoutResultCallback.Stub() {
                @Override
                public void onLayoutStarted(ICancellationSignal cancellation, int sequence) {
                }

                @Override
                public void onLayoutFinished(PrintDocumentInfo document, boolean changed, int sequence) {
                    PrintJobInfo info = new PrintJobInfo(job.info);
                    info.setDocumentInfo(document);
                    job.info = info;
                    try {
                        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                        adapter.write(new PageRange[]{PageRange.ALL_PAGES}, fd, written, sequence);
                    } catch (Exception e) {
                        finish(job, adapter);
                        setState(job, PrintJobInfo.STATE_FAILED);
                    }
                }

                @Override
                public void onLayoutFailed(CharSequence error, int sequence) {
                    finish(job, adapter);
                    setState(job, PrintJobInfo.STATE_FAILED);
                }

                @Override
                public void onLayoutCanceled(int sequence) {
                    finish(job, adapter);
                    setState(job, PrintJobInfo.STATE_CANCELED);
                }
            };
            Bundle metadata = new Bundle();
            metadata.putBoolean(PrintDocumentAdapter.EXTRA_PRINT_PREVIEW, false);
            adapter.start();
            adapter.layout(null, job.attributes, laidOut, metadata, 0);
        } catch (Exception e) {
            setState(job, PrintJobInfo.STATE_FAILED);
        }
    }

    private static void finish(Job job, IPrintDocumentAdapter adapter) {
        try {
            adapter.finish();
        } catch (Exception e) {
            setState(job, PrintJobInfo.STATE_FAILED);
        }
    }

    /** The printer prints the written document: a PDF prints, anything else fails. */
    private static void printer(Job job) {
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> setState(job, PrintJobInfo.STATE_STARTED), 500);
        main.postDelayed(() -> {
            boolean printed = isPdf(job.document);
            setState(job, printed ? PrintJobInfo.STATE_COMPLETED : PrintJobInfo.STATE_FAILED);
            System.out.println("(the printer " + (printed ? "has printed" : "cannot print") + " \"" + job.name + "\": "
                    + job.document + ")");
        }, 1000);
    }

    private static boolean isPdf(File file) {
        try {
            byte[] head = new byte[5];
            try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
                if (in.read(head) != 5) return false;
            }
            return new String(head, StandardCharsets.US_ASCII).equals("%PDF-");
        } catch (IOException e) {
            return false;
        }
    }
}
