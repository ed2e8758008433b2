/*
 * Produces a thumbnail for a local image by reading the thumbnail embedded in the file's EXIF
 * data. produceResults wraps decoding in a StatefulProducerRunnable that runs on the supplied
 * executor and reports to the request's listener. That runnable is cancelled when the producer
 * context requests cancellation. It resolves the request URI to a file path, opens the EXIF data,
 * and wraps the thumbnail bytes in a pooled buffer. From that buffer it builds an EncodedImage
 * tagged as JPEG, with the EXIF rotation and the decoded size. A missing, unreadable or
 * thumbnail-less file yields a null result.
 */
package com.facebook.imagepipeline.producers;

import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import com.facebook.common.internal.ImmutableMap;
import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imageutils.BitmapUtil;
import com.facebook.imageutils.JfifUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class LocalExifThumbnailProducer implements ThumbnailProducer<EncodedImage> {
    private final ContentResolver contentResolver;
    private final Executor executor;
    private final PooledByteBufferFactory pooledByteBufferFactory;

    public LocalExifThumbnailProducer(Executor executor, PooledByteBufferFactory pooledByteBufferFactory,
            ContentResolver contentResolver) {
        this.executor = executor;
        this.pooledByteBufferFactory = pooledByteBufferFactory;
        this.contentResolver = contentResolver;
    }

    @Override
    public boolean canProvideImageForSize(ResizeOptions resizeOptions) {
        // Delegates to ThumbnailSizeChecker with a fixed 512 by 512 size to decide whether this
        // producer can serve the requested resize options.
        return ThumbnailSizeChecker.isImageBigEnough(512, 512, resizeOptions);
    }

    @Override
    public void produceResults(final Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        final ProducerListener producerListener = producerContext.getListener();
        final String requestId = producerContext.getId();
        final ImageRequest imageRequest = producerContext.getImageRequest();
        // The anonymous runnable ties the result lifecycle to the listener: getResult decodes,
        // disposeResult releases an unused image, and the extra map records whether a thumbnail
        // was made.
        final StatefulProducerRunnable<EncodedImage> thumbnailRunnable = new StatefulProducerRunnable<EncodedImage>(
                consumer, producerListener, "LocalExifThumbnailProducer", requestId) {
            @Override
            protected EncodedImage getResult() throws Exception {
                return decodeThumbnail();
            }

            @Override
            protected void disposeResult(EncodedImage result) {
                EncodedImage.closeSafely(result);
            }

            @Override
            protected Map<String, String> getExtraMapOnSuccess(EncodedImage result) {
                // Reports "true" or "false", so a null result from a file without a thumbnail
                // still counts as a successful run.
                return ImmutableMap.of("createdThumbnail", Boolean.toString(result != null));
            }

            @Nullable
            protected EncodedImage decodeThumbnail() throws Exception {
                Uri uri = imageRequest.getSourceUri();
                ExifInterface exifInterface = LocalExifThumbnailProducer.this.getExifInterface(uri);
                // A null EXIF reader means the path could not be resolved, read or parsed. Both
                // that case and a missing thumbnail return null instead of failing.
                if (exifInterface != null && exifInterface.hasThumbnail()) {
                    byte[] bytes = exifInterface.getThumbnail();
                    PooledByteBuffer pooledByteBuffer =
                            LocalExifThumbnailProducer.this.pooledByteBufferFactory.newByteBuffer(bytes);
                    return LocalExifThumbnailProducer.this.buildThumbnailResult(pooledByteBuffer, exifInterface);
                }
                return null;
            }
        };
        // Cancelling the request cancels the runnable, which is queued on the executor only after
        // this hook is registered.
        producerContext.addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                thumbnailRunnable.cancel();
            }
        });
        this.executor.execute(thumbnailRunnable);
    }

    @Nullable
    @VisibleForTesting
    ExifInterface getExifInterface(Uri uri) {
        // Maps the URI to a file path through the content resolver. A null path is rejected by
        // isReadableFile.
        String realPath = UriUtil.getRealPathFromUri(this.contentResolver, uri);
        try {
            if (isReadableFile(realPath)) {
                return new ExifInterface(realPath);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private EncodedImage buildThumbnailResult(PooledByteBuffer imageBytes, ExifInterface exifInterface) {
        // Only the header is decoded, through a stream over the pooled bytes. Width and height
        // fall back to -1 when the dimensions cannot be read.
        Pair<Integer, Integer> dimensions = BitmapUtil.decodeDimensions(new PooledByteBufferInputStream(imageBytes));
        int rotationAngle = readRotation(exifInterface);
        int width = dimensions != null ? dimensions.first : -1;
        int height = dimensions != null ? dimensions.second : -1;
        // The local reference is closed in finally whether or not EncodedImage construction
        // succeeds, so this method holds no reference of its own afterwards.
        CloseableReference<PooledByteBuffer> ref = CloseableReference.of(imageBytes);
        EncodedImage result;
        try {
            result = new EncodedImage(ref);
        } finally {
            CloseableReference.closeSafely(ref);
        }
        // The format is set to JPEG without probing the bytes.
        result.setImageFormat(DefaultImageFormats.JPEG);
        result.setRotationAngle(rotationAngle);
        result.setWidth(width);
        result.setHeight(height);
        return result;
    }

    private int readRotation(ExifInterface exifInterface) {
        // Reads the "Orientation" tag as an integer and converts it to a rotation angle with
        // JfifUtil.
        return JfifUtil.getAutoRotateAngleFromOrientation(Integer.parseInt(exifInterface.getAttribute("Orientation")));
    }

    @VisibleForTesting
    boolean isReadableFile(String filepath) throws IOException {
        // A null path, which happens when the URI cannot be resolved, counts as unreadable.
        if (filepath == null) {
            return false;
        }
        File file = new File(filepath);
        return file.exists() && file.canRead();
    }
}
