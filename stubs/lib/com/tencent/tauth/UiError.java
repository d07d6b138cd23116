// Stand-in for the QQ open SDK (a service, not rebuilt): the error a QQ call reports.
package com.tencent.tauth;

public class UiError {
}
