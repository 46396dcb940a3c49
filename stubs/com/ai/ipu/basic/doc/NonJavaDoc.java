// Stand-in for the ipu framework's NonJavaDoc marker annotation: it marks a class and does nothing else.
package com.ai.ipu.basic.doc;

public @interface NonJavaDoc {
}
