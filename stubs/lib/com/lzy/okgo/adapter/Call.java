// Stands in for OkGo's call adapter type (com.lzy.okgo.adapter.Call), which no registry serves.
// The app names it only as a parameter type of one error overload, so it has no members.
package com.lzy.okgo.adapter;

public interface Call {
}
