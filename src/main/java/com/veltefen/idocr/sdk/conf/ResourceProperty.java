/*
 * Concrete settings reader that loads veltefen-vals.properties as soon as it is constructed.
 */
package com.veltefen.idocr.sdk.conf;

public class ResourceProperty extends PropertyFile {
    
    public ResourceProperty() {
        loadFile();
    }
}
