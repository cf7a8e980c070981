package diagram.realizer;

import z.util.Doubles;

class DoubleValue implements Comparable{
  double value;
  
  DoubleValue(double value){
    this.value = value;
  }

  /**
   * Delegates ordering to Doubles.compare. Comparing with a non-DoubleValue throws
   * ClassCastException.
   */
  public int compareTo(Object obj){
    DoubleValue dv = (DoubleValue)obj;
    return Doubles.compare(value, dv.value);  
  }
}
