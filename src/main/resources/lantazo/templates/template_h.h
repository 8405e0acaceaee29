<#assign module = name + instance>
<#list initializers as initializer>
<#if initializer.comment?has_content>
/* ${initializer.comment} */
</#if>
void ${module}_${initializer.name}(void);
</#list>
