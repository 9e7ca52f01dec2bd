package com.sytenex.login.models;

public class TwitterPostModel extends PostModel {

}
