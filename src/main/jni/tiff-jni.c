/*
 * Native part of net.zalsatia.libtiffjni.LibTiff: thin JNI wrappers of libtiff.
 * A TIFF handle crosses into Java as a jlong holding the TIFF pointer.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <tiffio.h>

#define JNI_FN(name) Java_net_zalsatia_libtiffjni_LibTiff_##name

static char lastErrorMessage[1024];
static char lastErrorModule[256];

static void errorHandler(const char *module, const char *format, va_list args) {
  vsnprintf(lastErrorMessage, sizeof(lastErrorMessage), format, args);
  snprintf(lastErrorModule, sizeof(lastErrorModule), "%s", module != NULL ? module : "");
}

static void clearLastError(void) {
  lastErrorMessage[0] = '\0';
  lastErrorModule[0] = '\0';
}

static TIFF *toTiff(jlong tif) {
  return (TIFF *) (intptr_t) tif;
}

static void throwTiffException(JNIEnv *env, const char *fallbackMessage) {
  jclass exceptionClass = (*env)->FindClass(env, "net/zalsatia/libtiffjni/TiffException");
  if (exceptionClass != NULL) {
    (*env)->ThrowNew(env, exceptionClass, lastErrorMessage[0] != '\0' ? lastErrorMessage : fallbackMessage);
  }
}

JNIEXPORT void JNICALL JNI_FN(nativeTiffSetErrorHandler)(JNIEnv *env, jclass clazz) {
  TIFFSetErrorHandler(errorHandler);
}

JNIEXPORT jstring JNICALL JNI_FN(nativeTiffGetLastErrorMessage)(JNIEnv *env, jclass clazz) {
  return lastErrorMessage[0] != '\0' ? (*env)->NewStringUTF(env, lastErrorMessage) : NULL;
}

JNIEXPORT jstring JNICALL JNI_FN(nativeTiffGetLastErrorModule)(JNIEnv *env, jclass clazz) {
  return lastErrorModule[0] != '\0' ? (*env)->NewStringUTF(env, lastErrorModule) : NULL;
}

JNIEXPORT jlong JNICALL JNI_FN(nativeTiffOpen)(JNIEnv *env, jclass clazz, jstring filename, jstring mode) {
  const char *cFilename = (*env)->GetStringUTFChars(env, filename, NULL);
  const char *cMode = (*env)->GetStringUTFChars(env, mode, NULL);
  clearLastError();
  TIFF *tif = TIFFOpen(cFilename, cMode);
  (*env)->ReleaseStringUTFChars(env, mode, cMode);
  (*env)->ReleaseStringUTFChars(env, filename, cFilename);
  return (jlong) (intptr_t) tif;
}

JNIEXPORT void JNICALL JNI_FN(nativeTiffClose)(JNIEnv *env, jclass clazz, jlong tif) {
  if (tif != 0) TIFFClose(toTiff(tif));
}

JNIEXPORT jint JNICALL JNI_FN(nativeTiffIsCodecConfigured)(JNIEnv *env, jclass clazz, jint codec) {
  if (codec < 0 || codec > 0xFFFF) return 0;
  return TIFFIsCODECConfigured((uint16_t) codec);
}

JNIEXPORT jstring JNICALL JNI_FN(nativeTiffGetVersion)(JNIEnv *env, jclass clazz) {
  return (*env)->NewStringUTF(env, TIFFGetVersion());
}

JNIEXPORT jlong JNICALL JNI_FN(nativeTiffDirectoryCount)(JNIEnv *env, jclass clazz, jlong tif) {
  return (jlong) TIFFNumberOfDirectories(toTiff(tif));
}

JNIEXPORT jboolean JNICALL JNI_FN(nativeTiffIsBigEndian)(JNIEnv *env, jclass clazz, jlong tif) {
  return TIFFIsBigEndian(toTiff(tif)) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL JNI_FN(nativeTiffReadDirectory)(JNIEnv *env, jclass clazz, jlong tif) {
  return TIFFReadDirectory(toTiff(tif));
}

JNIEXPORT jint JNICALL JNI_FN(nativeTiffSetDirectory)(JNIEnv *env, jclass clazz, jlong tif, jlong dirIndex) {
  if (dirIndex < 0 || dirIndex > (jlong) UINT32_MAX) return 0;
  return TIFFSetDirectory(toTiff(tif), (tdir_t) dirIndex);
}

JNIEXPORT jint JNICALL JNI_FN(nativeTiffGetUint16Field)(JNIEnv *env, jclass clazz, jlong tif, jlong tag) {
  uint16_t value = 0;
  return TIFFGetFieldDefaulted(toTiff(tif), (uint32_t) tag, &value) ? value : 0;
}

JNIEXPORT jlong JNICALL JNI_FN(nativeTiffGetUint32Field)(JNIEnv *env, jclass clazz, jlong tif, jlong tag) {
  uint32_t value = 0;
  return TIFFGetField(toTiff(tif), (uint32_t) tag, &value) ? (jlong) value : -1;
}

JNIEXPORT jfloat JNICALL JNI_FN(nativeTiffGetFloatField)(JNIEnv *env, jclass clazz, jlong tif, jlong tag, jfloat defaultValue) {
  float value = 0;
  return TIFFGetField(toTiff(tif), (uint32_t) tag, &value) ? value : defaultValue;
}

JNIEXPORT jstring JNICALL JNI_FN(nativeGetLibTiffAbi)(JNIEnv *env, jclass clazz) {
#if defined(__aarch64__)
  const char *abi = "arm64-v8a";
#elif defined(__arm__)
  const char *abi = "armeabi-v7a";
#elif defined(__x86_64__)
  const char *abi = "x86_64";
#elif defined(__i386__)
  const char *abi = "x86";
#else
  const char *abi = "unknown";
#endif
  return (*env)->NewStringUTF(env, abi);
}

/*
 * Fills the bitmaps of the slice grid (slices of sliceWidth x sliceHeight, in rows left to right)
 * from firstSliceIndex on, sliceCount of them, with the current page's pixels. The page is read
 * through libtiff's RGBA interface one band of slice rows at a time.
 */
JNIEXPORT jint JNICALL JNI_FN(nativeTiffReadRGB565BitmapSlices)(JNIEnv *env, jclass clazz, jlong tifPointer,
    jobjectArray bitmaps, jint sliceWidth, jint sliceHeight, jint firstSliceIndex, jint sliceCount) {
  TIFF *tif = toTiff(tifPointer);
  char emsg[1024];
  TIFFRGBAImage img;
  jint result = 0;

  if (sliceWidth <= 0 || sliceHeight <= 0 || firstSliceIndex < 0 || sliceCount <= 0) return 0;
  clearLastError();
  if (!TIFFRGBAImageOK(tif, emsg) || !TIFFRGBAImageBegin(&img, tif, 0, emsg)) {
    snprintf(lastErrorMessage, sizeof(lastErrorMessage), "%s", emsg);
    throwTiffException(env, emsg);
    return 0;
  }
  img.req_orientation = ORIENTATION_TOPLEFT;

  jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
  jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
  const uint32_t width = img.width;
  const uint32_t height = img.height;
  const jint columns = (jint) ((width + sliceWidth - 1) / sliceWidth);
  const jint bitmapCount = (*env)->GetArrayLength(env, bitmaps);
  uint32_t *raster = (uint32_t *) _TIFFmalloc((tmsize_t) width * sliceHeight * sizeof(uint32_t));
  jintArray pixels = (*env)->NewIntArray(env, (jsize) (width * sliceHeight));
  int currentBand = -1;
  uint32_t bandHeight = 0;

  if (raster == NULL || pixels == NULL) {
    throwTiffException(env, "Not enough memory to read the page.");
    goto done;
  }

  for (jint i = 0; i < sliceCount && i < bitmapCount; i++) {
    const jint sliceIndex = firstSliceIndex + i;
    const int band = sliceIndex / columns;
    const uint32_t x = (uint32_t) (sliceIndex % columns) * sliceWidth;
    const uint32_t y = (uint32_t) band * sliceHeight;
    if (y >= height) break;

    if (band != currentBand) {
      bandHeight = height - y < (uint32_t) sliceHeight ? height - y : (uint32_t) sliceHeight;
      img.row_offset = (int) y;
      img.col_offset = 0;
      if (!TIFFRGBAImageGet(&img, raster, width, bandHeight)) {
        throwTiffException(env, "Could not read the page.");
        goto done;
      }
      jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
      for (uint32_t p = 0; p < width * bandHeight; p++) {
        const uint32_t abgr = raster[p];
        argb[p] = (jint) ((TIFFGetA(abgr) << 24) | (TIFFGetR(abgr) << 16) | (TIFFGetG(abgr) << 8) | TIFFGetB(abgr));
      }
      (*env)->ReleaseIntArrayElements(env, pixels, argb, 0);
      currentBand = band;
    }

    jobject bitmap = (*env)->GetObjectArrayElement(env, bitmaps, i);
    if (bitmap != NULL) {
      const jint w = width - x < (uint32_t) sliceWidth ? (jint) (width - x) : sliceWidth;
      (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, (jint) x, (jint) width, 0, 0, w, (jint) bandHeight);
      (*env)->DeleteLocalRef(env, bitmap);
      if ((*env)->ExceptionCheck(env)) goto done;
    }
  }
  result = 1;

done:
  if (raster != NULL) _TIFFfree(raster);
  TIFFRGBAImageEnd(&img);
  return result;
}

#define COPY_FIELD(type, tag) \
  do { type value; if (TIFFGetField(in, tag, &value)) TIFFSetField(out, tag, value); } while (0)

/*
 * Copies the current directory of 'in', its tags and image data, into 'out' and writes it as a
 * new directory there. The data is decoded and encoded again with the same compression, or left
 * uncompressed where libtiff has no encoder for it.
 */
JNIEXPORT jint JNICALL JNI_FN(nativeTiffCopy)(JNIEnv *env, jclass clazz, jlong tif1, jlong tif2) {
  TIFF *in = toTiff(tif1);
  TIFF *out = toTiff(tif2);
  if (in == NULL || out == NULL) return 0;

  COPY_FIELD(uint32_t, TIFFTAG_SUBFILETYPE);
  COPY_FIELD(uint32_t, TIFFTAG_IMAGEWIDTH);
  COPY_FIELD(uint32_t, TIFFTAG_IMAGELENGTH);
  COPY_FIELD(uint16_t, TIFFTAG_BITSPERSAMPLE);
  COPY_FIELD(uint16_t, TIFFTAG_SAMPLESPERPIXEL);
  COPY_FIELD(uint16_t, TIFFTAG_PHOTOMETRIC);
  COPY_FIELD(uint16_t, TIFFTAG_PLANARCONFIG);
  COPY_FIELD(uint16_t, TIFFTAG_FILLORDER);
  COPY_FIELD(uint16_t, TIFFTAG_ORIENTATION);
  COPY_FIELD(uint16_t, TIFFTAG_SAMPLEFORMAT);
  COPY_FIELD(uint16_t, TIFFTAG_RESOLUTIONUNIT);
  COPY_FIELD(char *, TIFFTAG_DOCUMENTNAME);
  COPY_FIELD(char *, TIFFTAG_IMAGEDESCRIPTION);
  COPY_FIELD(char *, TIFFTAG_SOFTWARE);
  COPY_FIELD(char *, TIFFTAG_DATETIME);
  COPY_FIELD(char *, TIFFTAG_ARTIST);
  COPY_FIELD(char *, TIFFTAG_PAGENAME);

  float resolution;
  if (TIFFGetField(in, TIFFTAG_XRESOLUTION, &resolution)) TIFFSetField(out, TIFFTAG_XRESOLUTION, (double) resolution);
  if (TIFFGetField(in, TIFFTAG_YRESOLUTION, &resolution)) TIFFSetField(out, TIFFTAG_YRESOLUTION, (double) resolution);

  uint16_t page, pageCount;
  if (TIFFGetField(in, TIFFTAG_PAGENUMBER, &page, &pageCount)) TIFFSetField(out, TIFFTAG_PAGENUMBER, page, pageCount);

  uint16_t *red, *green, *blue;
  if (TIFFGetField(in, TIFFTAG_COLORMAP, &red, &green, &blue)) TIFFSetField(out, TIFFTAG_COLORMAP, red, green, blue);

  uint16_t extraCount, *extraSamples;
  if (TIFFGetField(in, TIFFTAG_EXTRASAMPLES, &extraCount, &extraSamples))
    TIFFSetField(out, TIFFTAG_EXTRASAMPLES, extraCount, extraSamples);

  uint16_t compression = COMPRESSION_NONE;
  TIFFGetField(in, TIFFTAG_COMPRESSION, &compression);
  if (!TIFFIsCODECConfigured(compression) || compression == COMPRESSION_OJPEG) compression = COMPRESSION_NONE;
  TIFFSetField(out, TIFFTAG_COMPRESSION, compression);
  if (compression == COMPRESSION_LZW || compression == COMPRESSION_ADOBE_DEFLATE || compression == COMPRESSION_DEFLATE)
    COPY_FIELD(uint16_t, TIFFTAG_PREDICTOR);

  const int tiled = TIFFIsTiled(in);
  if (tiled) {
    COPY_FIELD(uint32_t, TIFFTAG_TILEWIDTH);
    COPY_FIELD(uint32_t, TIFFTAG_TILELENGTH);
  } else {
    COPY_FIELD(uint32_t, TIFFTAG_ROWSPERSTRIP);
  }
  /* Tiles and strips are read and written through functions of the same form. */
  tmsize_t (*readChunk)(TIFF *, uint32_t, void *, tmsize_t) = tiled ? TIFFReadEncodedTile : TIFFReadEncodedStrip;
  tmsize_t (*writeChunk)(TIFF *, uint32_t, void *, tmsize_t) = tiled ? TIFFWriteEncodedTile : TIFFWriteEncodedStrip;
  const uint32_t chunkCount = tiled ? TIFFNumberOfTiles(in) : TIFFNumberOfStrips(in);
  const tmsize_t size = tiled ? TIFFTileSize(in) : TIFFStripSize(in);
  void *buffer = _TIFFmalloc(size);
  int ok = buffer != NULL;
  for (uint32_t chunk = 0; ok && chunk < chunkCount; chunk++) {
    tmsize_t read = readChunk(in, chunk, buffer, size);
    ok = read >= 0 && writeChunk(out, chunk, buffer, read) >= 0;
  }
  if (buffer != NULL) _TIFFfree(buffer);

  return ok && TIFFWriteDirectory(out) ? 1 : 0;
}
