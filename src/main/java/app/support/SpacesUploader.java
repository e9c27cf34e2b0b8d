/*
 * Uploads files through the AWS mobile SDK to one bucket of an S3-compatible store, under a fixed
 * folder with public-read access. The constructor builds the client from the given keys and points
 * it at the endpoint from SpacesRegion.SFO. uploadFile blocks its thread until the transfer ends
 * and records the file's base name and extension. deleteCurrentFile and getFileUrl then use those
 * parts to rebuild the same key.
 */
package app.support;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;

import kotlin.jvm.internal.Ref.IntRef;

public final class SpacesUploader {

    private final String bucket = "example-bucket";
    private final SpacesRegion region;

    /**
     * URL prefix for public objects; getFileUrl appends the folder and the file name, so photo.jpg
     * maps to baseUrl + "/HorsewithmanPhotoSuit/photo.jpg".
     */
    private final String baseUrl = "https://"+bucket+".spaces.example";
    private String fileName ="";
    private String fileExtension = "";
    private final String folder = "HorsewithmanPhotoSuit";

    private  AmazonS3Client s3Client;
    private TransferUtility transferUtility;
    private  Context context;


    public SpacesUploader(Context context, String accesskey, String secretkey) {
        region = SpacesRegion.SFO;
        BasicAWSCredentials credentials = new BasicAWSCredentials(accesskey, secretkey);
        StaticCredentialsProvider provider = new  StaticCredentialsProvider(credentials);
        // us-east-1 serves as the signing region; requests go to the endpoint set on the next line
        // rather than to the AWS default.
        s3Client = new AmazonS3Client(provider, Region.getRegion("us-east-1"));
        s3Client.setEndpoint(region.endpoint());
        transferUtility = TransferUtility.builder().s3Client(s3Client).context(context).build();
        this.context = context;
    }


    private final void deleteObject(String bucket, String objectKey) {
        DeleteObjectRequest request = new DeleteObjectRequest(bucket, objectKey);
        s3Client.deleteObject(request);
    }

    /**
     * Deletes the object named by the last uploadFile call, as a blocking request on the calling
     * thread.
     */
    public final void deleteCurrentFile() {
        this.deleteObject(this.bucket, this.folder + "/" + this.fileName + "." + this.fileExtension);
    }

    public final int uploadFile(File file) {
        String name = file.getName();
        // The name must contain a dot, and the split is at the last one: "photo.v2.jpg" gives the
        // base "photo.v2" and the extension "jpg", while a name with no dot makes substring throw.
        this.fileName = name.substring(0, name.lastIndexOf("."));
        this.fileExtension = name.substring(name.lastIndexOf(".") + 1);

        // Upload the file; the listener is registered before the transfer starts, so no state is missed
        IntRef result = new IntRef();
        // The object key keeps the full file name, so it matches the key that deleteCurrentFile
        // rebuilds from the two stored parts.
        transferUtility.upload(this.bucket, this.folder + "/" + file.getName(), file, new ObjectMetadata(), CannedAccessControlList.PublicRead, new UploadProgressListener(result));

        // The listener runs on the main thread, so callers run this off it and wait here until the
        // transfer ends: its id when completed, -1 when it failed or was cancelled.
        synchronized (result) {
            // Waiting in a loop on the shared IntRef covers a transfer that ends before the wait
            // starts and any spurious wakeup.
            while (result.element == 0) {
                try {
                    result.wait();
                } catch (InterruptedException e) {
                    // An interrupt is reported as -1, and the thread's interrupt flag is set again
                    // for the caller.
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
        }
        return result.element;
    }

    public final String getFileUrl() {
        return this.baseUrl + "/" + this.folder + "/" + this.fileName + "." + this.fileExtension;
    }

}
