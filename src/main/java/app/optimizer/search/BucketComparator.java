/*
 * Orders buckets by two lookups: the double residual that vertexToDoI holds for each bucket, then
 * the priority of the candidate at the column that vertexToCol gives the bucket.
 */
package app.optimizer.search;

import java.util.Comparator;

import app.graph.Bucket;
import app.graph.BucketMap;

/**
 * Larger residual first; on equal residuals, the bucket of the candidate with the higher priority.
 */
class BucketComparator implements Comparator {

  private final Candidate[] candidatesByCol;

  private final BucketMap vertexToCol;

  private final BucketMap vertexToDoI;

  BucketComparator(Candidate[] candidatesByCol, BucketMap vertexToCol, BucketMap vertexToDoI) {
    this.candidatesByCol = candidatesByCol;
    this.vertexToCol = vertexToCol;
    this.vertexToDoI = vertexToDoI;
  }

  public int compare(Object o1, Object o2) {
    Bucket a = (Bucket) o1;
    Bucket b = (Bucket) o2;
    // The arguments are swapped so that larger comes first: residual 3.0 for a and 1.0 for b gives
    // a negative result, putting a before b.
    int c = Double.compare(vertexToDoI.getDouble(b), vertexToDoI.getDouble(a));
    if (c != 0) {
      return c;
    }
    return candidatesByCol[vertexToCol.getInt(b)].getPriority()
      - candidatesByCol[vertexToCol.getInt(a)].getPriority();
  }
}
