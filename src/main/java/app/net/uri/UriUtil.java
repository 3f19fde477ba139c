/*
 * Resolves a relative URI reference against a base URI by working on string offsets. It splits
 * each string into scheme, path, query and fragment positions, copies the right part of the base,
 * appends the reference and then removes "." and ".." path segments. resolveUri wraps the result
 * as an android Uri.
 */
package app.net.uri;

import android.net.Uri;
import android.text.TextUtils;

public final class UriUtil {

  // Returns {scheme colon index, path start, query start, fragment start}; scheme is -1 if absent.
  private static int[] parseUriIndices(String uriString) {
    int[] indices = new int[4];
    if (TextUtils.isEmpty(uriString)) {
      indices[0] = -1;
      return indices;
    }
    int length = uriString.length();
    int fragment = uriString.indexOf('#');
    if (fragment != -1) {
      length = fragment;
    }
    int query = uriString.indexOf('?');
    if (query == -1 || query > length) {
      query = length;
    }
    int path = uriString.indexOf('/');
    if (path == -1 || path > query) {
      path = query;
    }
    int scheme = uriString.indexOf(':');
    // A colon after the first '/' or '?' is not a scheme separator, e.g. "a/b:c" has no scheme.
    if (scheme > path) {
      scheme = -1;
    }
    // An authority is present only when "//" follows the scheme colon; with no scheme this checks
    // the first two characters.
    boolean hasAuthority = scheme + 2 < query
        && uriString.charAt(scheme + 1) == '/'
        && uriString.charAt(scheme + 2) == '/';
    int authority;
    if (hasAuthority) {
      authority = uriString.indexOf('/', scheme + 3);
      if (authority == -1 || authority > query) {
        authority = query;
      }
    } else {
      // Without an authority the path starts right after the colon, or at 0 when there is no
      // scheme.
      authority = scheme + 1;
    }
    indices[0] = scheme;
    indices[1] = authority;
    indices[2] = query;
    indices[3] = length;
    return indices;
  }

  // Removes "." and ".." segments from the path between the given offsets.
  private static String removeDotSegments(StringBuilder uriBuilder, int pathOffset,
      int queryOffset) {
    if (pathOffset >= queryOffset) {
      return uriBuilder.toString();
    }
    // A leading slash is kept, so a segment start is the character after it.
    if (uriBuilder.charAt(pathOffset) == '/') {
      pathOffset++;
    }
    int segmentStart = pathOffset;
    int i = pathOffset;
    do {
      int nextSegmentStart;
      if (i == queryOffset) {
        nextSegmentStart = i;
      } else if (uriBuilder.charAt(i) == '/') {
        nextSegmentStart = i + 1;
      } else {
        i++;
        continue;
      }
      // A "." segment is deleted with its trailing slash, and queryOffset shrinks by the same
      // amount so the loop bound stays correct.
      if (i == segmentStart + 1 && uriBuilder.charAt(segmentStart) == '.') {
        uriBuilder.delete(segmentStart, nextSegmentStart);
        queryOffset -= nextSegmentStart - segmentStart;
        i = segmentStart;
      } else if (i == segmentStart + 2 && uriBuilder.charAt(segmentStart) == '.'
          && uriBuilder.charAt(segmentStart + 1) == '.') {
        // A ".." segment deletes itself and the segment before it, never past pathOffset. E.g.
        // "/a/b/../c" becomes "/a/c".
        int prevSegmentStart = uriBuilder.lastIndexOf("/", segmentStart - 2) + 1;
        int replaceStart = prevSegmentStart > pathOffset ? prevSegmentStart : pathOffset;
        uriBuilder.delete(replaceStart, nextSegmentStart);
        queryOffset -= nextSegmentStart - replaceStart;
        i = prevSegmentStart;
      } else {
        i++;
      }
      segmentStart = i;
    } while (i <= queryOffset);
    return uriBuilder.toString();
  }

  public static String resolve(String baseUriString, String referenceUriString) {
    StringBuilder uri = new StringBuilder();
    baseUriString = baseUriString == null ? "" : baseUriString;
    referenceUriString = referenceUriString == null ? "" : referenceUriString;
    int[] refIndices = parseUriIndices(referenceUriString);
    // A reference with a scheme is absolute and replaces the base, apart from dot-segment removal.
    if (refIndices[0] != -1) {
      uri.append(referenceUriString);
      removeDotSegments(uri, refIndices[1], refIndices[2]);
      return uri.toString();
    }
    int[] baseIndices = parseUriIndices(baseUriString);
    // The reference is empty or only a fragment, so the base is kept up to its fragment and the
    // reference is appended.
    if (refIndices[3] == 0) {
      return uri.append(baseUriString, 0, baseIndices[3]).append(referenceUriString).toString();
    }
    // The reference starts with '?', so it replaces the base's query and fragment.
    if (refIndices[2] == 0) {
      return uri.append(baseUriString, 0, baseIndices[2]).append(referenceUriString).toString();
    }
    // With no scheme, a non-zero path start means the reference begins with "//", so only the base
    // scheme and colon are kept.
    if (refIndices[1] != 0) {
      int baseAfterSchemeOffset = baseIndices[0] + 1;
      uri.append(baseUriString, 0, baseAfterSchemeOffset).append(referenceUriString);
      return removeDotSegments(uri, baseAfterSchemeOffset + refIndices[1],
          baseAfterSchemeOffset + refIndices[2]);
    }
    // An absolute path replaces the base path while keeping its scheme and authority.
    if (refIndices[1] != refIndices[2]
        && referenceUriString.charAt(refIndices[1]) == '/') {
      uri.append(baseUriString, 0, baseIndices[1]).append(referenceUriString);
      return removeDotSegments(uri, baseIndices[1], baseIndices[1] + refIndices[2]);
    }
    // The base has an authority but an empty path, so a '/' is inserted before the relative path.
    if (baseIndices[0] + 2 < baseIndices[1] && baseIndices[1] == baseIndices[2]) {
      uri.append(baseUriString, 0, baseIndices[1]).append('/').append(referenceUriString);
      return removeDotSegments(uri, baseIndices[1], baseIndices[1] + refIndices[2] + 1);
    }
    int lastSlashIndex = baseUriString.lastIndexOf('/', baseIndices[2] - 1);
    int baseLimit = lastSlashIndex == -1 ? baseIndices[1] : lastSlashIndex + 1;
    uri.append(baseUriString, 0, baseLimit).append(referenceUriString);
    return removeDotSegments(uri, baseIndices[1], baseLimit + refIndices[2]);
  }

  /**
   * Same resolution as resolve, parsed into an android Uri.
   */
  public static Uri resolveUri(String baseUriString, String referenceUriString) {
    return Uri.parse(resolve(baseUriString, referenceUriString));
  }

}
