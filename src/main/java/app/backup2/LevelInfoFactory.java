package app.backup2;

import com.seltavio.dalnolor.R;
import android.content.Context;

import app.model.Measurement;
import app.text.StringDecoder;

public class LevelInfoFactory {
    public static Measurement buildLevelInfo(Context context, int level, boolean isMenstruating) {
        Measurement tmp = new Measurement();
        tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG3));
        tmp.setMeanNote(context.getString(isMenstruating ? R.string.LOG5 : R.string.LOG6));
        switch (level) {
            case 0:
            case 1:
            case 2:
                tmp.setUnit(StringDecoder.decode("", ""));
                tmp.setMean(0.0f);
                tmp.setTotal(0.0f);
                tmp.setCount(R.drawable.ic_small_none);
                break;
            case 3:
                tmp.setUnit(context.getString(R.string.LOG7label));
                tmp.setMean(isMenstruating ? 0.1f : 0.04f);
                tmp.setTotal(0.0f);
                tmp.setCount(R.drawable.ic_small_small);
                break;
            case 4:
                tmp.setUnit(context.getString(R.string.LOG7label2));
                tmp.setMean(isMenstruating ? 0.3f : 0.13f);
                tmp.setTotal(0.0f);
                tmp.setCount(R.drawable.ic_small_medium);
                break;
            case 5:
                tmp.setUnit(context.getString(R.string.LOG7label3));
                tmp.setMean(isMenstruating ? 0.6f : 0.25f);
                tmp.setTotal(0.0f);
                tmp.setCount(R.drawable.ic_small_large);
                break;
            case 6:
                tmp.setUnit(context.getString(R.string.LOG7label4));
                tmp.setMean(isMenstruating ? 1.3f : 0.51f);
                tmp.setTotal(0.0f);
                tmp.setCount(R.drawable.ic_small_heavy);
                break;
            case 7:
                tmp.setUnit(context.getString(R.string.LOG7label5));
                tmp.setMean(isMenstruating ? 1.6f : 0.63f);
                tmp.setTotal(isMenstruating ? 1.0f : 0.04f);
                tmp.setCount(R.drawable.ic_small_h1);
                break;
            case 8:
                tmp.setUnit(context.getString(R.string.LOG7label6));
                tmp.setMean(isMenstruating ? 2.3f : 0.91f);
                tmp.setTotal(isMenstruating ? 2.0f : 0.07f);
                tmp.setCount(R.drawable.ic_small_h2);
                break;
            case 9:
                tmp.setUnit(context.getString(R.string.LOG7label7));
                tmp.setMean(isMenstruating ? 3.1f : 1.2f);
                tmp.setTotal(isMenstruating ? 4.0f : 0.14f);
                tmp.setCount(R.drawable.ic_small_h3);
                break;
            case 10:
                tmp.setUnit(context.getString(R.string.LOG10label));
                tmp.setMean(isMenstruating ? 4.1f : 1.6f);
                tmp.setTotal(isMenstruating ? 7.0f : 0.25f);
                tmp.setCount(R.drawable.ic_small_h4);
                break;
            case 11:
                tmp.setUnit(context.getString(R.string.LOG10label2));
                tmp.setMean(isMenstruating ? 5.3f : 2.1f);
                tmp.setTotal(isMenstruating ? 14.0f : 0.49f);
                tmp.setCount(R.drawable.ic_small_h5);
                break;
            case 12:
                tmp.setUnit(context.getString(R.string.LOG10label3));
                tmp.setMean(isMenstruating ? 7.4f : 2.9f);
                tmp.setTotal(isMenstruating ? 23.0f : 0.81f);
                tmp.setCount(R.drawable.ic_small_h6);
                break;
            case 13:
                tmp.setUnit(context.getString(R.string.LOG10label4));
                tmp.setMean(isMenstruating ? 8.7f : 3.4f);
                tmp.setTotal(isMenstruating ? 42.0f : 1.5f);
                tmp.setCount(R.drawable.ic_small_h7);
                break;
            case 14:
                tmp.setUnit(context.getString(R.string.LOG10label5));
                tmp.setMean(isMenstruating ? 10.1f : 4.0f);
                tmp.setTotal(isMenstruating ? 70.0f : 2.5f);
                tmp.setCount(R.drawable.ic_small_h8);
                break;
            case 15:
                tmp.setUnit(context.getString(R.string.LOG10label6));
                tmp.setMean(isMenstruating ? 11.7f : 4.6f);
                tmp.setTotal(isMenstruating ? 100.0f : 3.5f);
                tmp.setCount(R.drawable.ic_small_h9);
                break;
            case 16:
                tmp.setUnit(context.getString(R.string.LOG10label7));
                tmp.setMean(isMenstruating ? 13.0f : 5.1f);
                tmp.setTotal(isMenstruating ? 140.0f : 4.9f);
                tmp.setCount(R.drawable.ic_small_h10);
                break;
            case 17:
                tmp.setUnit(context.getString(R.string.LOG11label));
                tmp.setMean(isMenstruating ? 14.2f : 5.6f);
                tmp.setTotal(isMenstruating ? 190.0f : 6.7f);
                tmp.setCount(R.drawable.ic_small_h11);
                break;
            case 18:
                tmp.setUnit(context.getString(R.string.LOG11label2));
                tmp.setMean(isMenstruating ? 15.3f : 6.0f);
                tmp.setTotal(isMenstruating ? 240.0f : 8.5f);
                tmp.setCount(R.drawable.ic_small_h12);
                break;
            case 19:
                tmp.setUnit(context.getString(R.string.LOG11label3));
                tmp.setMean(isMenstruating ? 16.5f : 6.5f);
                tmp.setTotal(isMenstruating ? 300.0f : 10.2f);
                tmp.setCount(R.drawable.ic_small_h13);
                break;
            case 20:
                tmp.setUnit(context.getString(R.string.LOG11label4));
                tmp.setMean(isMenstruating ? 26.7f : 10.5f);
                tmp.setTotal(isMenstruating ? 360.0f : 12.7f);
                tmp.setCount(R.drawable.ic_small_h14);
                break;
            case 21:
                tmp.setUnit(context.getString(R.string.LOG11label5));
                tmp.setMean(isMenstruating ? 27.8f : 10.9f);
                tmp.setTotal(isMenstruating ? 430.0f : 15.2f);
                tmp.setCount(R.drawable.ic_small_h15);
                break;
            case 22:
                tmp.setUnit(context.getString(R.string.LOG11label6));
                tmp.setMean(isMenstruating ? 28.9f : 11.3f);
                tmp.setTotal(isMenstruating ? 500.0f : 1.1f);
                tmp.setCount(R.drawable.ic_small_h16);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG2));
                break;
            case 23:
                tmp.setUnit(context.getString(R.string.LOG11label7));
                tmp.setMean(isMenstruating ? 30.0f : 11.8f);
                tmp.setTotal(isMenstruating ? 600.0f : 1.3f);
                tmp.setCount(R.drawable.ic_small_h17);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG2));
                break;
            case 24:
                tmp.setUnit(context.getString(R.string.LOG12label));
                tmp.setMean(isMenstruating ? 34.5f : 13.6f);
                tmp.setTotal(isMenstruating ? 660.0f : 1.5f);
                tmp.setCount(R.drawable.ic_small_h18);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG2));
                break;
            case 25:
                tmp.setUnit(context.getString(R.string.LOG12label2));
                tmp.setMean(isMenstruating ? 35.6f : 14.0f);
                tmp.setTotal(isMenstruating ? 760.0f : 1.7f);
                tmp.setCount(R.drawable.ic_small_h19);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG2));
                break;
            case 26:
                tmp.setUnit(context.getString(R.string.LOG12label3));
                tmp.setMean(isMenstruating ? 36.6f : 14.4f);
                tmp.setTotal(isMenstruating ? 875.0f : 1.9f);
                tmp.setCount(R.drawable.ic_small_h20);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG1 : R.string.LOG2));
                break;
            case 27:
                tmp.setUnit(context.getString(R.string.LOG12label4));
                tmp.setMean(isMenstruating ? 37.5f : 14.8f);
                tmp.setTotal(isMenstruating ? 1.0f : 2.3f);
                tmp.setCount(R.drawable.ic_small_h21);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 28:
                tmp.setUnit(context.getString(R.string.LOG12label5));
                tmp.setMean(isMenstruating ? 38.6f : 15.2f);
                tmp.setTotal(isMenstruating ? 1.1f : 2.5f);
                tmp.setCount(R.drawable.ic_small_h22);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 29:
                tmp.setUnit(context.getString(R.string.LOG12label6));
                tmp.setMean(isMenstruating ? 39.9f : 15.7f);
                tmp.setTotal(isMenstruating ? 1.3f : 2.9f);
                tmp.setCount(R.drawable.ic_small_h23);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 30:
                tmp.setUnit(context.getString(R.string.LOG12label7));
                tmp.setMean(isMenstruating ? 41.1f : 16.2f);
                tmp.setTotal(isMenstruating ? 1.5f : 3.3f);
                tmp.setCount(R.drawable.ic_small_h24);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 31:
                tmp.setUnit(context.getString(R.string.LOG13label));
                tmp.setMean(isMenstruating ? 42.4f : 16.7f);
                tmp.setTotal(isMenstruating ? 1.7f : 3.8f);
                tmp.setCount(R.drawable.ic_small_h25);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 32:
                tmp.setUnit(context.getString(R.string.LOG13label2));
                tmp.setMean(isMenstruating ? 43.7f : 17.2f);
                tmp.setTotal(isMenstruating ? 1.9f : 4.2f);
                tmp.setCount(R.drawable.ic_small_h26);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 33:
                tmp.setUnit(context.getString(R.string.LOG13label3));
                tmp.setMean(isMenstruating ? 45.0f : 17.7f);
                tmp.setTotal(isMenstruating ? 2.1f : 4.7f);
                tmp.setCount(R.drawable.ic_small_h27);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 34:
                tmp.setUnit(context.getString(R.string.LOG13label4));
                tmp.setMean(isMenstruating ? 46.3f : 18.2f);
                tmp.setTotal(isMenstruating ? 2.3f : 5.3f);
                tmp.setCount(R.drawable.ic_small_h28);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 35:
                tmp.setUnit(context.getString(R.string.LOG13label5));
                tmp.setMean(isMenstruating ? 47.4f : 18.7f);
                tmp.setTotal(isMenstruating ? 2.6f : 5.7f);
                tmp.setCount(R.drawable.ic_small_h29);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 36:
                tmp.setUnit(context.getString(R.string.LOG13label6));
                tmp.setMean(isMenstruating ? 48.5f : 19.1f);
                tmp.setTotal(isMenstruating ? 2.8f : 6.3f);
                tmp.setCount(R.drawable.ic_small_h30);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 37:
                tmp.setUnit(context.getString(R.string.LOG13label7));
                tmp.setMean(isMenstruating ? 49.8f : 19.6f);
                tmp.setTotal(isMenstruating ? 3.0f : 6.8f);
                tmp.setCount(R.drawable.ic_small_h31);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 38:
                tmp.setUnit(context.getString(R.string.LOG13label8));
                tmp.setMean(isMenstruating ? 50.7f : 19.9f);
                tmp.setTotal(isMenstruating ? 3.2f : 7.3f);
                tmp.setCount(R.drawable.ic_small_h32);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 39:
                tmp.setUnit(context.getString(R.string.LOG13label9));
                tmp.setMean(isMenstruating ? 51.2f : 20.2f);
                tmp.setTotal(isMenstruating ? 3.4f : 7.6f);
                tmp.setCount(R.drawable.ic_small_h33);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            case 40:
                tmp.setUnit(context.getString(R.string.LOG13label9));
                tmp.setMean(isMenstruating ? 51.7f : 20.4f);
                tmp.setTotal(isMenstruating ? 3.6f : 7.9f);
                tmp.setCount(R.drawable.ic_small_h33);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
            default:
                tmp.setUnit(context.getString(R.string.LOG13label9));
                tmp.setMean(isMenstruating ? 52.6f : 20.7f);
                tmp.setTotal(isMenstruating ? 3.7f : 8.1f);
                tmp.setCount(R.drawable.ic_small_h33);
                tmp.setTotalNote(context.getString(isMenstruating ? R.string.LOG2x : R.string.LOG2));
                break;
        }
        return tmp;
    }
}
