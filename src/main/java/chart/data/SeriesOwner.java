package chart.data;

/**
 * What owns a DataSeries. The series only keeps a reference to it; nothing in the files asks more
 * of it.
 */
public interface SeriesOwner {
}
