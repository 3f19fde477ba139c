package app.model;

import app.text.StringDecoder;

import java.text.NumberFormat;

public class Measurement {
    private String unit;
    private int count;
    private float mean;
    private String meanNote;
    private float total;
    private String totalNote;

    public Measurement() {

    }

    public String getUnit() {
        return unit;
    }

    public int getCount() {
        return count;
    }

    public String formatMean() {
        if (mean == 0) {
            return StringDecoder.decode("", "");
        }
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(mean);
    }

    public String getMeanNote() {
        return meanNote;
    }

    public String formatTotal() {
        if (total == 0) {
            return StringDecoder.decode("", "");
        }
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(total);
    }

    public String getTotalNote() {
        return totalNote;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMean(float mean) {
        this.mean = mean;
    }

    public void setMeanNote(String meanNote) {
        this.meanNote = meanNote;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotalNote(String totalNote) {
        this.totalNote = totalNote;
    }
}
