package com.sytenex.login.models;

public class TwitterPerfModel extends PerfilModel {

}
