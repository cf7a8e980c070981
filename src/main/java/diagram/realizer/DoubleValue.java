package diagram.realizer;

class DoubleValue implements Comparable{
  double value;
  
  DoubleValue(double value){
    this.value = value;
  }

  /**
   * Delegates ordering to Double.compare. Comparing with a non-DoubleValue throws
   * ClassCastException.
   */
  public int compareTo(Object obj){
    return Double.compare(value, ((DoubleValue)obj).value);  
  }
}
