/*
 * Estimates a weighted percentile over a sliding window whose total sample weight is capped at
 * maxWeight. addSample trims weight from the oldest samples to stay under the cap. getPercentile
 * walks samples in value order. The one list is re-sorted lazily, by index before adds and by
 * value before queries, so runs of the same call sort only once. Up to five removed Sample objects
 * are kept for reuse.
 */
package app.net.uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SlidingPercentile {

  /**
   * Records which comparator last sorted samples; NONE forces a sort on the first call of either
   * kind.
   */
  private static final int SORT_ORDER_NONE = -1;
  private static final int SORT_ORDER_BY_INDEX = 1;
  private static final int SORT_ORDER_BY_VALUE = 0;

  private static final int MAX_RECYCLED_SAMPLES = 5;

  private static final Comparator<Sample> indexComparator = new Comparator<Sample>() {
    @Override
    public int compare(Sample a, Sample b) {
      return a.index - b.index;
    }
  };

  private static final Comparator<Sample> valueComparator = new Comparator<Sample>() {
    @Override
    public int compare(Sample a, Sample b) {
      return a.value < b.value ? -1 : b.value < a.value ? 1 : 0;
    }
  };

  private final int maxWeight;
  private final Sample[] recycledSamples;
  private final ArrayList<Sample> samples;

  private int currentSortOrder;
  private int recycledSampleCount;
  private int nextSampleIndex;
  private int totalWeight;

  public SlidingPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    recycledSamples = new Sample[MAX_RECYCLED_SAMPLES];
    samples = new ArrayList<>();
    currentSortOrder = SORT_ORDER_NONE;
  }

  public void addSample(int weight, float value) {
    // Trimming takes samples.get(0) as the oldest, which holds only while the list is in index
    // order.
    ensureSortedByIndex();
    Sample newSample = recycledSampleCount > 0
        ? recycledSamples[--recycledSampleCount] : new Sample();
    newSample.index = nextSampleIndex++;
    newSample.weight = weight;
    newSample.value = value;
    samples.add(newSample);
    totalWeight += weight;
    // E.g. maxWeight 10, weights 4 and 5, add 3: total 12, excess 2. The oldest sample (4) is more
    // than 2, so it shrinks to 2 and the total becomes 10. An oldest sample no heavier than the
    // excess is removed and the loop repeats.
    while (totalWeight > maxWeight) {
      int excessWeight = totalWeight - maxWeight;
      Sample oldestSample = samples.get(0);
      if (oldestSample.weight <= excessWeight) {
        totalWeight -= oldestSample.weight;
        samples.remove(0);
        if (recycledSampleCount < MAX_RECYCLED_SAMPLES) {
          recycledSamples[recycledSampleCount++] = oldestSample;
        }
      } else {
        oldestSample.weight -= excessWeight;
        totalWeight -= excessWeight;
      }
    }
  }

  public float getPercentile(float percentile) {
    ensureSortedByValue();
    // E.g. weights 1, 2, 1 at values 0.2, 0.5, 0.9 and percentile 0.5: desiredWeight is 2, and the
    // running sums 1 then 3 stop at 0.5.
    float desiredWeight = percentile * totalWeight;
    int accumulatedWeight = 0;
    for (int i = 0; i < samples.size(); i++) {
      Sample currentSample = samples.get(i);
      accumulatedWeight += currentSample.weight;
      if (accumulatedWeight >= desiredWeight) {
        return currentSample.value;
      }
    }
    // Empty gives NaN. Otherwise the largest value is returned, for cases where the float target
    // is never reached, such as percentile above 1.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  private void ensureSortedByIndex() {
    if (currentSortOrder != SORT_ORDER_BY_INDEX) {
      Collections.sort(samples, indexComparator);
      currentSortOrder = SORT_ORDER_BY_INDEX;
    }
  }

  private void ensureSortedByValue() {
    if (currentSortOrder != SORT_ORDER_BY_VALUE) {
      Collections.sort(samples, valueComparator);
      currentSortOrder = SORT_ORDER_BY_VALUE;
    }
  }

  private static class Sample {

    public int index;

    public int weight;

    public float value;

  }

}
