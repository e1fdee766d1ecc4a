package ch.epfl.lsir.nisb.algorithms.selection;

/**
 * this class form different attribute combinations of left-side elements and right-side elements.
 *
 * @param <S> label of attributes on left side
 * @param <T> label of attributes on right side
 * @param <W> weight
 */
public class Correspondence<S, T, W> {
  private S source;
  private T target;
  private W weight;

  /**
   * Holds one weighted pair between a left-side and a right-side label; all three values are
   * stored as given and never changed afterwards.
   */
  public Correspondence(S s, T t, W w) {
    this.source = s;
    this.target = t;
    this.weight = w;
  }

  public S getSource() {
    return this.source;
  }

  public T getTarget() {
    return this.target;
  }

  public W getWeight() {
    return this.weight;
  }

  @Override
  public String toString() {
    // toString calls toString on all three fields, so a null source, target or weight throws
    // NullPointerException here.
    return new StringBuilder("(")
        .append(this.source.toString()).append(",")
        .append(this.target.toString()).append(",")
        .append(this.weight.toString())
        .append(")").toString();
  }
}
