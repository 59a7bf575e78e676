/*
 * Deletes one uploaded crash file, found through the handler's files directory, "crashLog" and the
 * file name; UploadCallback runs it on a new thread.
 */
package im.fir.sdk.crash;

import im.fir.sdk.utils.Logger2;

import java.io.File;

final class DeleteCrashFileTask implements Runnable {
    final String fileName;
    final CrashHandler crashHandler;

    DeleteCrashFileTask(CrashHandler crashHandler, String fileName) {
        this.fileName = fileName;
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        String uploadedFilePath = crashHandler.context.getFilesDir() + "/crashLog/" + fileName;
        Logger2.info(uploadedFilePath);
        File file = new File(uploadedFilePath);
        // Only a regular file is deleted; a missing path does nothing.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
