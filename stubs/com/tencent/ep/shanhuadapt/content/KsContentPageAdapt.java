// Stand-in for the Tencent ad adapter (com.tencent.ep): a content page adapter; with no ad SDK it holds no page.
package com.tencent.ep.shanhuadapt.content;

public class KsContentPageAdapt {
}
