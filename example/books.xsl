<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="heading" select="'Books'"/>

  <xsl:template match="/">
    <html>
      <h1><xsl:value-of select="$heading"/></h1>
      <xsl:apply-templates select="library"/>
    </html>
  </xsl:template>

  <xsl:template match="library">
    <ul>
      <xsl:for-each select="book">
        <xsl:sort select="title"/>
        <li><xsl:call-template name="describe"/></li>
      </xsl:for-each>
    </ul>
  </xsl:template>

  <xsl:template name="describe">
    <xsl:value-of select="title"/> (<xsl:value-of select="@year"/>)
  </xsl:template>
</xsl:stylesheet>
