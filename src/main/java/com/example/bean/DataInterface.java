/*
 * Serializable marker type with no members, implemented by ResponseData and so by every bean here.
 */
package com.example.bean;

import java.io.Serializable;

public interface DataInterface extends Serializable {

}
