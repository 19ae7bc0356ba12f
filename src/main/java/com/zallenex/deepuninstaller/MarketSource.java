/*
 * Names five market sources, each with its ordinal in declaration order.
 */
package com.zallenex.deepuninstaller;

enum MarketSource {
    easou, soso, baidu, google, market;
}
