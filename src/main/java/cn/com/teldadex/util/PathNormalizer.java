package cn.com.teldadex.util;

import android.net.Uri;

/**
 * 路径规范化工具，移除路径中的"."段并抵消".."段
 */
public class PathNormalizer {
  /**
   * 使用规范化后的新路径重建路径
   */
  private static int rebuildPath(char ps[], int segs[]) {
    // Compacts the surviving segments leftward in place and returns the new length. A segment
    // never moves right, so j must not pass q. For example "a/./b" keeps "a/" in place, then
    // copies "b" down to index 2, giving length 3.
    int n = segs.length;
    int end = ps.length - 1;
    int j = 0;
    // At least one slash at the beginning of a normalized absolute path
    if (ps[0] == 0) {
      ps[j++] = '/';
    }
    for (int i = 0; i < n; i++) {
      int q = segs[i];
      if (q == -1)
        continue;
      if (j == q) {
        // Segment is already in place, skip over it
        while ((j <= end) && (ps[j] != 0)) {
          j++;
        }
        if (j <= end) {
          ps[j++] = '/';
        }
      } else if (j < q) {
        // Copy the segment down
        while ((q <= end) && (ps[q] != 0))
          ps[j++] = ps[q++];
        // A slash is written only when the segment was followed by a terminator, so a trailing
        // slash in the input survives.
        if (q <= end) {
          ps[j++] = '/';
        }
      } else {
        throw new InternalError(); // ASSERT false
      }
    }

    return j;
  }

  /**
   * 保证相对路径的首段不含":"号，否则在前面插入"."段
   */
  private static void guardColonSegment(char ps[], int seg[]) {
    // For example "a/../b:c" would become "b:c" and read as a scheme, so it is rebuilt as "./b:c".
    // Indexes 0 and 1 can be reused only because the first segment was removed.
    int s = 0;
    int j = 0;
    int n = seg.length;
    // A leading slash means the path is absolute, hence no problem
    if (ps[0] == 0) {
      return;
    }
    // Skip removed segments
    while ((s < n) && (seg[s] < 0)) {
      s++;
    }
    if ((s == n) || (s == 0)) {
      // The path is empty, or else the original first segment survived
      return;
    }
    // seg[s] points to the beginning of the first remaining segment
    // Find the ":" that terminates the segment
    for (j = seg[s]; j < ps.length; j++) {
      if (ps[j] == ':')
        break;
      if (ps[j] == 0)
        break;
    }
    if ((j >= ps.length) || (ps[j] == 0)) {
      // No colon, hence no problem
      return;
    }
    // Insert a "." segment to prevent the colon from becoming the first
    // component of a relative path
    ps[0] = '.';
    ps[1] = 0;
    seg[0] = 0;

  }

  /**
   * 规范化Uri的路径部分，路径未变化时返回原Uri
   */
  public static Uri normalize(Uri uri) {
    // Opaque URIs such as "mailto:x" have no hierarchical path to normalize. The same Uri instance
    // comes back when the path is unchanged.
    if (!uri.isOpaque() && uri.getPath() != null && uri.getPath().length() != 0) {
      String path = normalizePath(uri.getPath());
      if (uri.getPath().equals(path)) {
        return uri;
      }
      uri = uri.buildUpon().path(path).build();
    }
    return uri;
  }

  /**
   * 路径规范化，保留开头无可抵消的".."
   * 
   * @param path 需要规范化的路径
   * @return 规范化后的路径
   */
  public static String normalizePath(String path) {
    return normalizePathOpt(path, false);
  }

  /**
   * 计算路径中的段数，路径已是规范形式时返回-1
   */
  private static int countSegments(String str) {
    // Returns -1 only for a path with at most one leading slash, no run of slashes and no "." or
    // ".." segment; an empty path also returns -1. Any other count must match what split finds.
    int size = str.length();
    boolean addnormal = true;
    int end = size - 1;
    int p = 0;
    int q = 0;
    int count = 0;
    // Skip leading slashes
    while ((p <= end) && (str.charAt(p) == '/')) {
      p++;
    }
    // Two or more leading slashes collapse to one, so the path is not normal.
    if (p > 1)
      addnormal = false;
    // Find terminators of intermediate segments
    while (p <= end) {
      if ((str.charAt(p) == '.')) {
        if (p == end) {
          addnormal = false;
        }
        if (p != end && (str.charAt(p + 1) == '/')) {
          addnormal = false;
        }
        if (p != end && (str.charAt(p + 1) == '.')) {
          if (p + 1 == end) {
            addnormal = false;
          } else if (str.charAt(p + 2) == '/') {
            addnormal = false;
          }
        }
      }
      count++;
      // Move past the next run of slashes
      while (p <= end) {
        q = p + 1;
        if (str.charAt(p) != '/') {
          p = q;
          continue;
        }
        p = q;
        while ((p <= end) && (str.charAt(p) == '/')) {
          p++;
          addnormal = false;
        }
        break;
      }
    }
    if (addnormal) {
      return -1;
    }
    return count;
  }

  /**
   * 路径规范化，移除"."段并将".."与其前一个段相互抵消
   *
   * @param path 需要规范化的路径
   * @param keepTwoDotP 为true时移除开头无可抵消的".."
   * @return 规范化后的路径，路径未变化时返回原字符串
   */
  public static String normalizePathOpt(String path, boolean keepTwoDotP) {
    // Example: "a/./b/../c" gives "a/c". "../a" stays as it is with keepTwoDotP false and becomes
    // "a" with it true.
    int n = countSegments(path);
    // The path is already normal
    if (n < 0) {
      return path;
    }
    char ps[] = path.toCharArray();
    int segs[] = new int[n];
    // Normalize the path
    split(ps, segs);
    resolveDotDot(ps, segs, keepTwoDotP);
    guardColonSegment(ps, segs);
    int size_ = rebuildPath(ps, segs);
    String sp = new String(ps, 0, size_);
    return sp.equals(path) ? path : sp;
  }

  /**
   * 按"/"切分路径，分隔符替换为0，并记录各段的起始位置
   */
  private static void split(char ps[], int segs[]) {
    int end = ps.length - 1;
    int p = 0;
    int i = 0;
    // Skip initial slashes
    while ((p <= end) && (ps[p] == '/')) {
      ps[p] = 0;
      p++;
    }
    while (p <= end) {
      // Note start of segment
      segs[i++] = p++;
      // Find beginning of next segment
      while (p <= end) {
        if (ps[p++] != '/')
          continue;
        ps[p - 1] = 0;
        // Skip redundant slashes
        while (p <= end) {
          if (ps[p] != '/')
            break;
          ps[p++] = 0;
        }
        break;
      }
    }
    // countSegments and split must agree on segment boundaries, since segs was sized from the
    // count.
    if (i != segs.length) {
      throw new InternalError(); // ASSERT
    }
  }

  /**
   * 移除"."段，并将".."与其前一个段相互抵消
   * 
   * @param ps 需要处理的路径
   * @param segs 各段的起始位置，被移除的段记为-1
   * @param keepTwoDotP 为true时移除开头无可抵消的".."
   */
  private static void resolveDotDot(char ps[], int segs[], boolean keepTwoDotP) {
    // Single left-to-right pass: each ".." cancels the nearest segment still standing before it,
    // so "a/b/../../c" leaves only "c". Segments before s are already final, so the scan never
    // restarts.
    int s = 0;
    int p = 0;
    int m = segs.length;
    int end = ps.length - 1;
    int action = 0;
    while (s < m) {
      action = 0;
      // Find next occurrence of "." or ".."
      for (; s < m; s++) {
        p = segs[s];
        if (ps[p] != '.')
          continue;
        if ((p == end) || (ps[p + 1] == 0)) {
          action = 1;
          break;
        }
        if ((ps[p + 1] == '.') && ((p + 1 == end) || (ps[p + 2] == 0))) {
          action = 2;
          break;
        }
      }
      if (action == 0) {
        return;
      }
      if (action == 1) {
        // Remove this occurrence of "."
        segs[s] = -1;
      } else {
        // Find nearest remaining segment before this ".."
        int t = s - 1;
        for (; t >= 0; t--) {
          if (segs[t] != -1)
            break;
        }
        if (t >= 0) {
          int tp = segs[t];
          // Two ".." in a row are both kept, because neither names a directory to cancel. A longer
          // name such as "..x" is cancelled like any other name.
          if ((ps[tp] == '.') && (ps[tp + 1] == '.')) {
            tp = tp + 1 + 1;
            // A preceding ".." is kept, other names starting with ".." are cancelled
            if (ps[tp] != 0) {
              // Remove this occurrence of ".."
              segs[s] = -1;
              // Remove the nearest preceding segment
              segs[t] = -1;
            }
          } else {
            segs[s] = -1;
            segs[t] = -1;
          }
        } else if (keepTwoDotP) {
          // Drop a leading ".." that has nothing to cancel
          segs[s] = -1;
        }
      }
      s++;
    }
  }
}
