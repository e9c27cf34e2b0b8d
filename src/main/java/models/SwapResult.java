package models;

/**
 * One finished swap in SelectTargetActivity's cache: the target's mirror URL and the face file
 * path are the key, resultUrl the swapped image.
 */
public class SwapResult {
    private final String targetUrl;
    private final String swapPhotoPath;
    private final String resultUrl;

    public SwapResult(String targetUrl, String swapPhotoPath, String resultUrl) {
        this.targetUrl = targetUrl;
        this.swapPhotoPath = swapPhotoPath;
        this.resultUrl = resultUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getSwapPhotoPath() {
        return swapPhotoPath;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
