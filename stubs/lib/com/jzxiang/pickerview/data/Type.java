// Replacement for the TimePickerDialog library's com.jzxiang.pickerview.data.Type: which fields the
// picker shows. Only ALL (year, month, day, hour, minute) is used by the app and drawn by this stand-in.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
