/*
 * Mutable holder of per-page TIFF properties, built either all at once through the full
 * constructor or step by step with setters after the empty constructor. Every field is a boxed
 * type or a String, so null can mark a property that was not read.
 */
package net.zalsatia.tiffviewer.analytics.model;

public class TiffPageInfo {
    private Integer width;
    private Integer height;
    private Integer bitsPerSample;
    private Integer samplesPerPixel;
    /**
     * Compression is kept as text, not as a numeric code.
     */
    private String compression;
    /**
     * Resolution values are Double, which allows fractional values as well as null.
     */
    private Double xResolution;
    private Double yResolution;

    /**
     * Leaves all seven fields null until setters fill them in.
     */
    public TiffPageInfo() {
    }

    /**
     * Arguments are stored as given, nulls included, with no range checks.
     */
    public TiffPageInfo(
            Integer width,
            Integer height,
            Integer bitsPerSample,
            Integer samplesPerPixel,
            String compression,
            Double xResolution,
            Double yResolution) {

        this.width = width;
        this.height = height;
        this.bitsPerSample = bitsPerSample;
        this.samplesPerPixel = samplesPerPixel;
        this.compression = compression;
        this.xResolution = xResolution;
        this.yResolution = yResolution;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(Integer bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public Integer getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(Integer samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public Double getXResolution() {
        return xResolution;
    }

    public void setXResolution(Double xResolution) {
        this.xResolution = xResolution;
    }

    public Double getYResolution() {
        return yResolution;
    }

    public void setYResolution(Double yResolution) {
        this.yResolution = yResolution;
    }
}
