// Stand-in for the Tencent Open SDK's QzoneShare. The app only declares a field of this type.
package com.tencent.connect.share;

public class QzoneShare {
}
