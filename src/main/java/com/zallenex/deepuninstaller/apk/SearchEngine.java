/*
 * Search targets passed to the activity's openSearch together with an item label.
 */
package com.zallenex.deepuninstaller.apk;

enum SearchEngine {
  easou, soso, baidu, google, market
}
