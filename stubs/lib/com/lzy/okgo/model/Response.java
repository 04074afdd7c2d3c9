// Stands in for OkGo's response model (com.lzy.okgo.model.Response), which no registry serves.
// The app names it only as a parameter type of one error overload, so it has no members.
package com.lzy.okgo.model;

public class Response {
}
