<?xml version="1.0" encoding="UTF-8"?>
<Context path="/webtop" docBase="web">
  <Parameter name="WebtopConfigPath" value="config"/>
  <Parameter name="WebtopAdminPassword" value=""/>
</Context>
